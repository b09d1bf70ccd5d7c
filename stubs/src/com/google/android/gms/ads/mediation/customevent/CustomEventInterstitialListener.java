// Stand-in for the Google Mobile Ads SDK, 19.x API (not served as a usable jar): where an interstitial custom event reports its load and show.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEventInterstitialListener {
    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdClicked();

    void onAdOpened();

    void onAdClosed();
}
