package com.velberia.shiyou.adworks;

/**
 * The host's listener for one ad it asked AdWorks to load; the show's events arrive here too.
 */
public interface IAdLoadListener {
    void onAdLoaded();

    void onAdFailedToLoad(String error);

    void onAdFailedToShow(String error);

    void onAdOpened();

    void onAdClosed();

    void onAdClicked();

    void onAdLeaveApplication();

    void onAdImpression();

    void onUserEarnedReward();
}
