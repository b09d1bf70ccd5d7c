// Stand-in for the AppLovin MAX SDK (not served as a usable jar): ad events, with int error codes (old API).
package com.applovin.mediation;

public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdLoadFailed(String adUnitId, int errorCode);

    void onAdDisplayed(MaxAd ad);

    void onAdDisplayFailed(MaxAd ad, int errorCode);

    void onAdHidden(MaxAd ad);

    void onAdClicked(MaxAd ad);
}
