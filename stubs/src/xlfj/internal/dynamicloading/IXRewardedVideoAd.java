// Stand-in for the "ixad" ad module xlfj.internal.dynamicloading (not served as a usable jar): loads its unit on the
// main looper, fails for an empty unit id; show plays the video to its end (complete: the reward), then closes, and
// uses the ad up.
package xlfj.internal.dynamicloading;

import android.os.Handler;
import android.os.Looper;

public class IXRewardedVideoAd {
    public interface AdListener {
        void onError(int code);

        void onAdLoaded();

        void onAdComplete();

        void onAdClicked();

        void onAdClosed();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String unitId;
    private AdListener listener;
    private boolean loaded;

    IXRewardedVideoAd(String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            loaded = !unitId.isEmpty();
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onError(Mod.ERROR_INVALID_UNIT);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Shows the loaded ad once. Does nothing when not loaded. */
    public void showAd() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(() -> {
            listener.onAdComplete();
            listener.onAdClosed();
        });
    }
}
