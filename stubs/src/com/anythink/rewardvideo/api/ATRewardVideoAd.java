// Stand-in for the TopOn SDK (not served as a usable jar): loads on the main looper, fails for an empty placement id; show fires play start, reward, play end, closed.
// A placement whose mediation set-up names a custom adapter is loaded and shown by that CustomRewardVideoAdapter,
// and its events become this ad's.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;

import java.util.HashMap;

/**
 * Any non-empty placement id loads on the next main-loop turn without any request in this stub,
 * unlike the TopOn SDK, which fetches ads over the network and can report no fill.
 */
public class ATRewardVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;
    private final Context context;
    private CustomRewardVideoAdapter adapter;

    public ATRewardVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> {
            AdError error = AdError.checkPlacementId(placementId);
            adapter = error == null ? (CustomRewardVideoAdapter) ATSDK.customAdapter(placementId) : null;
            if (adapter != null) {
                loadCustom(adapter);
                return;
            }
            ready = error == null;
            ATSDK.log("reward video " + placementId + (ready ? " loaded" : " failed " + error.getFullErrorInfo()));
            if (ready) {
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailed(error);
            }
        });
    }

    public boolean isAdReady() {
        return ready && (adapter == null || adapter.isAdReady());
    }

    /** Shows the loaded ad once: it is used up until loaded again. Does nothing when not ready. */
    public void show(Activity activity) {
        if (!isAdReady()) {
            ATSDK.log("reward video " + placementId + " not ready");
            return;
        }
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId, adapter == null ? "Network" : adapter.getNetworkName());
        if (adapter != null) {
            adapter.internalShow(activity, new CustomRewardedVideoEventListener() {
                @Override
                public void onReward() {
                    listener.onReward(info);
                }

                @Override
                public void onRewardedVideoAdPlayClicked() {
                    listener.onRewardedVideoAdPlayClicked(info);
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    listener.onRewardedVideoAdClosed(info);
                }
            });
            return;
        }
        // All four events fire together with no video played, unlike the SDK, where they follow
        // real playback and the user closing the ad.
        handler.post(() -> {
            listener.onRewardedVideoAdPlayStart(info);
            listener.onReward(info);
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onRewardedVideoAdClosed(info);
        });
    }

    private void loadCustom(CustomRewardVideoAdapter custom) {
        ready = false;
        // The extras maps are empty here, whereas the SDK passes the adapter the server settings
        // of its ad source.
        custom.internalLoad(context, new HashMap<>(), new HashMap<>(), new ATCustomLoadListener() {
            @Override
            public void onAdCacheLoaded() {
                ready = true;
                ATSDK.log("reward video " + placementId + " loaded by " + custom.getNetworkName());
                listener.onRewardedVideoAdLoaded();
            }

            @Override
            public void onAdLoadError(String errorCode, String errorMsg) {
                AdError error = new AdError(errorCode, errorMsg);
                ATSDK.log("reward video " + placementId + " failed " + error.getFullErrorInfo());
                listener.onRewardedVideoAdFailed(error);
            }
        });
    }
}
