// Stand-in for the TopOn SDK (not served as a usable jar): loads on the main looper, fails for an empty placement id; show fires show, close.
// A placement whose mediation set-up names a custom adapter is loaded and shown by that CustomInterstitialAdapter,
// and its events become this ad's.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialEventListener;

import java.util.HashMap;

/**
 * Any non-empty placement id loads on the next main-loop turn without any request in this stub,
 * unlike the TopOn SDK, which fetches ads over the network and can report no fill.
 */
public class ATInterstitial {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;
    private final Context context;
    private CustomInterstitialAdapter adapter;

    public ATInterstitial(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> {
            AdError error = AdError.checkPlacementId(placementId);
            adapter = error == null ? (CustomInterstitialAdapter) ATSDK.customAdapter(placementId) : null;
            if (adapter != null) {
                loadCustom(adapter);
                return;
            }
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
        return ready && (adapter == null || adapter.isAdReady());
    }

    /** Shows the loaded ad once: it is used up until loaded again. Does nothing when not ready. */
    public void show(Activity activity) {
        if (!isAdReady()) {
            ATSDK.log("interstitial " + placementId + " not ready");
            return;
        }
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId, adapter == null ? "Network" : adapter.getNetworkName());
        if (adapter != null) {
            adapter.internalShow(activity, new CustomInterstitialEventListener() {
                @Override
                public void onInterstitialAdShow() {
                    listener.onInterstitialAdShow(info);
                }

                @Override
                public void onInterstitialAdClicked() {
                    listener.onInterstitialAdClicked(info);
                }

                @Override
                public void onInterstitialAdClose() {
                    listener.onInterstitialAdClose(info);
                }
            });
            return;
        }
        // Show and close fire together with nothing displayed, unlike the SDK, where close waits
        // for the user to dismiss the ad.
        handler.post(() -> {
            listener.onInterstitialAdShow(info);
            listener.onInterstitialAdClose(info);
        });
    }

    private void loadCustom(CustomInterstitialAdapter custom) {
        ready = false;
        // The extras maps are empty here, whereas the SDK passes the adapter the server settings
        // of its ad source.
        custom.internalLoad(context, new HashMap<>(), new HashMap<>(), new ATCustomLoadListener() {
            @Override
            public void onAdCacheLoaded() {
                ready = true;
                ATSDK.log("interstitial " + placementId + " loaded by " + custom.getNetworkName());
                listener.onInterstitialAdLoaded();
            }

            @Override
            public void onAdLoadError(String errorCode, String errorMsg) {
                AdError error = new AdError(errorCode, errorMsg);
                ATSDK.log("interstitial " + placementId + " failed " + error.getFullErrorInfo());
                listener.onInterstitialAdLoadFail(error);
            }
        });
    }
}
