// Stand-in for the Google Mobile Ads SDK, 19.x API (not served as a usable jar): loads on the main looper, fails for an empty unit id; show fires opened, impression, closed.
// A unit whose mediation set-up names a custom event is loaded and shown by that CustomEventInterstitial, and its
// events become this ad's.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private boolean loaded;
    private final Context context;
    private CustomEventInterstitial customEvent;

    public InterstitialAd(Context context) {
        this.context = context;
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
            customEvent = error == null ? (CustomEventInterstitial) MobileAds.mediationAdapter(unitId) : null;
            loaded = error == null && customEvent == null;
            if (customEvent != null) {
                requestCustomEvent(customEvent, unitId);
            } else if (error != null) {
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
        if (customEvent != null) {
            customEvent.showInterstitial();
            return;
        }
        handler.post(() -> {
            adListener.onAdOpened();
            adListener.onAdImpression();
            adListener.onAdClosed();
        });
    }

    private void requestCustomEvent(CustomEventInterstitial event, String unitId) {
        event.requestInterstitialAd(context, new CustomEventInterstitialListener() {
            @Override
            public void onAdLoaded() {
                loaded = true;
                adListener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adListener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_MEDIATION_NO_FILL,
                        event.getClass().getName() + " failed to load: " + errorCode, LoadAdError.DOMAIN, null));
            }

            @Override
            public void onAdClicked() {
                adListener.onAdClicked();
            }

            @Override
            public void onAdOpened() {
                adListener.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                adListener.onAdClosed();
            }
        }, unitId, new MediationAdRequest() {
        }, new Bundle());
    }
}
