// Stand-in for the IronSource SDK (not served as a usable jar): a static API that loads and shows on the main looper.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

/**
 * Each init that changes the ad units sets the state from its input: a null or empty app key leaves
 * every ad unit uninitialised, and loads of an uninitialised ad unit fail ({@link #ERROR_NOT_INITIALISED}).
 * The rewarded video loads by itself after init and again after each show, and reports it through
 * onRewardedVideoAvailabilityChanged. One listener is kept per ad type (the banner's is on its
 * layout). All events are posted to the main looper. A show uses the ad up.
 */
public class IronSource {
    private static final int ERROR_NOT_INITIALISED = 501;
    private static final int ERROR_NO_PLACEMENT = 502;
    private static final int ERROR_NOTHING_TO_SHOW = 503;
    private static final int ERROR_BANNER_DESTROYED = 504;

    private static final Set<AD_UNIT> adUnits = EnumSet.noneOf(AD_UNIT.class);
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;
    private static volatile boolean interstitialReady;
    private static volatile boolean rewardedVideoAvailable;

    public enum AD_UNIT {INTERSTITIAL, REWARDED_VIDEO, BANNER}

    /** With no ad unit named, all are initialised. A repeated init of the same ad units keeps their ads. */
    public static synchronized void init(Activity activity, String appKey, AD_UNIT... units) {
        Set<AD_UNIT> wanted = EnumSet.noneOf(AD_UNIT.class);
        if (appKey != null && !appKey.isEmpty()) {
            wanted.addAll(units == null || units.length == 0 ? Arrays.asList(AD_UNIT.values()) : Arrays.asList(units));
        }
        Log.i("IronSource", "init " + appKey + " " + wanted);
        if (!wanted.isEmpty() && wanted.equals(adUnits)) {
            return;
        }
        adUnits.clear();
        adUnits.addAll(wanted);
        interstitialReady = false;
        rewardedVideoAvailable = false;
        loadRewardedVideo();
    }

    private static synchronized boolean initialised(AD_UNIT unit) {
        return adUnits.contains(unit);
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private static void loadRewardedVideo() {
        post(() -> {
            if (!initialised(AD_UNIT.REWARDED_VIDEO) || rewardedVideoAvailable) {
                return;
            }
            rewardedVideoAvailable = true;
            RewardedVideoListener l = rewardedVideoListener;
            if (l != null) {
                l.onRewardedVideoAvailabilityChanged(true);
            }
        });
    }

    /** A null or empty placement names no placement, so it counts as capped. */
    public static boolean isRewardedVideoPlacementCapped(String placement) {
        return placement == null || placement.isEmpty();
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    /**
     * Fires opened, availability changed (false), started, ended, rewarded, closed; then loads the
     * next video. Fails to show when no video is available or the placement is capped.
     */
    public static void showRewardedVideo(String placement) {
        final boolean shown = rewardedVideoAvailable && !isRewardedVideoPlacementCapped(placement);
        if (shown) {
            rewardedVideoAvailable = false;
        }
        post(() -> {
            RewardedVideoListener l = rewardedVideoListener;
            if (l == null) {
                return;
            }
            if (!shown) {
                l.onRewardedVideoAdShowFailed(new IronSourceError(ERROR_NOTHING_TO_SHOW, "no rewarded video to show for " + placement));
                return;
            }
            l.onRewardedVideoAdOpened();
            l.onRewardedVideoAvailabilityChanged(false);
            l.onRewardedVideoAdStarted();
            l.onRewardedVideoAdEnded();
            l.onRewardedVideoAdRewarded(new Placement(placement));
            l.onRewardedVideoAdClosed();
        });
        if (shown) {
            loadRewardedVideo();
        }
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        post(() -> {
            interstitialReady = initialised(AD_UNIT.INTERSTITIAL);
            InterstitialListener l = interstitialListener;
            if (l == null) {
                return;
            }
            if (interstitialReady) {
                l.onInterstitialAdReady();
            } else {
                l.onInterstitialAdLoadFailed(new IronSourceError(ERROR_NOT_INITIALISED, "interstitial not initialised"));
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /** Fires opened, show succeeded, closed; fails to show when no interstitial is ready. */
    public static void showInterstitial(String placement) {
        final boolean shown = interstitialReady;
        interstitialReady = false;
        post(() -> {
            InterstitialListener l = interstitialListener;
            if (l == null) {
                return;
            }
            if (!shown) {
                l.onInterstitialAdShowFailed(new IronSourceError(ERROR_NOTHING_TO_SHOW, "no interstitial to show for " + placement));
                return;
            }
            l.onInterstitialAdOpened();
            l.onInterstitialAdShowSucceeded();
            l.onInterstitialAdClosed();
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    /** Fails when banners are not initialised, the placement is null or empty, or the layout was destroyed. */
    public static void loadBanner(IronSourceBannerLayout layout, String placement) {
        post(() -> {
            IronSourceError error = !initialised(AD_UNIT.BANNER) ? new IronSourceError(ERROR_NOT_INITIALISED, "banner not initialised")
                    : placement == null || placement.isEmpty() ? new IronSourceError(ERROR_NO_PLACEMENT, "no banner placement")
                    : layout.destroyed ? new IronSourceError(ERROR_BANNER_DESTROYED, "banner destroyed") : null;
            if (error == null) {
                layout.showPlaceholder(placement);
            }
            if (layout.listener == null) {
                return;
            }
            if (error == null) {
                layout.listener.onBannerAdLoaded();
            } else {
                layout.listener.onBannerAdLoadFailed(error);
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout layout) {
        layout.destroyed = true;
        layout.removeAllViews();
    }

    public static void onResume(Activity activity) {
        Log.d("IronSource", "resumed in " + activity);
    }

    public static void onPause(Activity activity) {
        Log.d("IronSource", "paused in " + activity);
    }
}
