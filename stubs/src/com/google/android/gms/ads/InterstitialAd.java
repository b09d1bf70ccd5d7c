// Stand-in for the Google Mobile Ads SDK, 19.x API (not served as a usable jar): loads on the main looper, fails for an empty unit id; show fires opened, impression, closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        String unitId = adUnitId;
        handler.post(() -> {
            LoadAdError error = LoadAdError.checkUnitId(unitId);
            loaded = error == null;
            if (error != null) {
                adListener.onAdFailedToLoad(error);
            } else {
                adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad once: it is used up until loaded again. Does nothing when not loaded. */
    public void show() {
        if (!loaded) {
            Log.w("Ads", "The interstitial has not loaded: " + adUnitId);
            return;
        }
        loaded = false;
        handler.post(() -> {
            adListener.onAdOpened();
            adListener.onAdImpression();
            adListener.onAdClosed();
        });
    }
}
