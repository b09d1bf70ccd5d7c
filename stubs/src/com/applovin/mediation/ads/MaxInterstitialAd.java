// Stand-in for the AppLovin MAX SDK (not served as a usable jar): an interstitial that loads and shows (see MaxAdUnit).
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    private final MaxAdUnit unit;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        unit = new MaxAdUnit(adUnitId);
    }

    public void setListener(MaxAdListener listener) {
        unit.listener = listener;
    }

    public void loadAd() {
        unit.load(null);
    }

    public boolean isReady() {
        return unit.ready;
    }

    /** Fires onAdDisplayed, then onAdHidden. */
    public void showAd() {
        unit.show(false);
    }
}
