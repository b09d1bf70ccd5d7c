// Stand-in for the TopOn SDK (not served as a usable jar): loads on the main looper, fails for an empty placement id; show fires show, close.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATInterstitial {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> {
            AdError error = AdError.checkPlacementId(placementId);
            ready = error == null;
            ATSDK.log("interstitial " + placementId + (ready ? " loaded" : " failed " + error.getFullErrorInfo()));
            if (ready) {
                listener.onInterstitialAdLoaded();
            } else {
                listener.onInterstitialAdLoadFail(error);
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /** Shows the loaded ad once: it is used up until loaded again. Does nothing when not ready. */
    public void show(Activity activity) {
        if (!ready) {
            ATSDK.log("interstitial " + placementId + " not ready");
            return;
        }
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId, "Network");
        handler.post(() -> {
            listener.onInterstitialAdShow(info);
            listener.onInterstitialAdClose(info);
        });
    }
}
