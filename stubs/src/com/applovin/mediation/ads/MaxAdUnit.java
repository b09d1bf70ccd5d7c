// Stand-in for the AppLovin MAX SDK (not served as a usable jar): one ad unit's state, shared by the MAX ad classes.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

/**
 * Loads on the main looper: an empty or null unit id fails with {@link #ERROR_NO_FILL}, any other
 * succeeds. A show uses the ad up until it is loaded again; showing an ad that is not ready fails
 * with {@link #ERROR_NOT_READY}.
 */
final class MaxAdUnit implements MaxAd {
    static final int ERROR_NO_FILL = 204;
    static final int ERROR_NOT_READY = -1;

    private final String adUnitId;
    MaxAdListener listener;
    volatile boolean ready;

    MaxAdUnit(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String getNetworkName() {
        return "AppLovin stand-in";
    }

    /** onLoaded runs before the listener hears of the load. */
    void load(Runnable onLoaded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = adUnitId != null && !adUnitId.isEmpty();
            if (ready && onLoaded != null) {
                onLoaded.run();
            }
            if (listener == null) {
                return;
            }
            if (ready) {
                listener.onAdLoaded(this);
            } else {
                listener.onAdLoadFailed(adUnitId, ERROR_NO_FILL);
            }
        });
    }

    void show(boolean rewarded) {
        final boolean shown = ready;
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            MaxAdListener l = listener;
            if (l == null) {
                return;
            }
            if (!shown) {
                l.onAdDisplayFailed(this, ERROR_NOT_READY);
                return;
            }
            l.onAdDisplayed(this);
            if (rewarded && l instanceof MaxRewardedAdListener) {
                MaxRewardedAdListener r = (MaxRewardedAdListener) l;
                r.onRewardedVideoStarted(this);
                r.onRewardedVideoCompleted(this);
                r.onUserRewarded(this, new MaxReward() {
                });
            }
            l.onAdHidden(this);
        });
    }
}
