package mediation.sdk.ads.core;

/**
 * The events of one ad unit, as an adapter hands them on from its network.
 */
public interface AdCallback {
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
