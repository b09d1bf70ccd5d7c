// Stand-in for the TopOn SDK (not served as a usable jar): loads on the main looper, fails for an empty placement id; show fires play start, reward, play end, closed.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> {
            AdError error = AdError.checkPlacementId(placementId);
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
        return ready;
    }

    /** Shows the loaded ad once: it is used up until loaded again. Does nothing when not ready. */
    public void show(Activity activity) {
        if (!ready) {
            ATSDK.log("reward video " + placementId + " not ready");
            return;
        }
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId, "Network");
        handler.post(() -> {
            listener.onRewardedVideoAdPlayStart(info);
            listener.onReward(info);
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onRewardedVideoAdClosed(info);
        });
    }
}
