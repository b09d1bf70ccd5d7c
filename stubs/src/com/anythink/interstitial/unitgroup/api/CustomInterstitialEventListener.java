// Stand-in for the TopOn SDK (not served as a usable jar): where a custom interstitial adapter reports its show.
package com.anythink.interstitial.unitgroup.api;

public interface CustomInterstitialEventListener {
    void onInterstitialAdShow();

    void onInterstitialAdClicked();

    void onInterstitialAdClose();
}
