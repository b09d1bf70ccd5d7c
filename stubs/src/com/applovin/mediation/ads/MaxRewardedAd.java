// Stand-in for the AppLovin MAX SDK (not served as a usable jar): one rewarded ad per unit id that loads and shows (see MaxAdUnit).
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();
    private final MaxAdUnit unit;

    private MaxRewardedAd(String adUnitId) {
        unit = new MaxAdUnit(adUnitId);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        unit.listener = listener;
    }

    public void loadAd() {
        unit.load(null);
    }

    public boolean isReady() {
        return unit.ready;
    }

    /** Fires onAdDisplayed, onRewardedVideoStarted, onRewardedVideoCompleted, onUserRewarded, onAdHidden. */
    public void showAd() {
        unit.show(true);
    }
}
