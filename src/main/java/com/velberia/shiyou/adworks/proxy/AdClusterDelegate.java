/*
 * Routes ad loading, showing, readiness checks and activity lifecycle calls to one mediation
 * adapter chosen by platform name. Each adapter callback is wrapped so that the event is reported
 * to AdEventReporter2 before it is passed on to the caller's IAdLoadListener. A single shared
 * instance comes from getInstance. The adapter table is static and filled once when the class
 * loads, while the chosen platform is an instance field that starts as admob and is replaced by
 * initThirdAdPlatform. Every delegating method looks up the current adapter again, so
 * initThirdAdPlatform must run before loading if a platform other than admob is wanted.
 */
package com.velberia.shiyou.adworks.proxy;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.velberia.shiyou.adworks.IAdLoadListener;

import java.util.HashMap;
import java.util.Map;

import mediation.sdk.ads.core.AdCallback;
import mediation.sdk.ads.core.NativeAdRenderer;
import mediation.sdk.ads.core.AdAdapter;
import mediation.sdk.ads.core.initializer.AdInitializer;
import app.analytics.ads.AdEventReporter2;
import app.analytics.ads.DebugLogger;
import app.ads.admob.AdmobAdapter;
import app.ads.admob.IronSourceAdapter;
import app.ads.admob.ToponAdapter;
import app.ads.admob.ApplovinMaxAdapter;
import mediation.sdk.ads.core.fallback.DefaultAdAdapter;

/**
 * Holds no ad objects of its own; all load and show state lives in the adapters it forwards to.
 */
public class AdClusterDelegate implements NativeAdRenderer {

    /**
     * Written only inside the synchronized block of getInstance; volatile lets threads that read
     * it without the lock see a fully constructed instance. Being public and non-final, it can
     * also be reassigned from outside.
     */
    public static volatile AdClusterDelegate INSTANCE = null;
    /**
     * These four names are the keys accepted by initThirdAdPlatform, matched exactly by HashMap
     * string equality, so "AdMob" misses and falls back to the default adapter.
     */
    public static final String ADMOB_PLATFORM = "admob";
    public static final String IRON_SOURCE_PLATFORM = "ironsource";
    public static final String APPLOVIN_MAX_PLATFORM = "applovinmax";
    public static final String TOPON_PLATFORM = "topon";
    /**
     * getSimpleName yields "DefaultAdAdapter", which keys the fallback entry used whenever a
     * lookup misses.
     */
    public static final String DEFAULT_PLATFORM_KEY = DefaultAdAdapter.class.getSimpleName();

    /**
     * Read on every delegating call and again inside each callback when it fires, so reports carry
     * the platform current at event time rather than at load time.
     */
    public String platform = ADMOB_PLATFORM;
    /**
     * Static and public, so all instances share one table and outside code can change it; lookups
     * see whatever entries exist at call time.
     */
    public static Map<String, AdAdapter> platformAdapters = new HashMap<>();
    /**
     * The four tags serve only as event names when a load is rejected for an empty id.
     */
    public String rewardAdTag = "loadRewardAd";
    public String bannerAdTag = "loadBannerAd";
    public String interstitialAdTag = "loadInterstitialAd";
    public String nativeAdTag = "loadNativeAd";
    static {
        // The default entry must exist, because both getAdapter and findAdapter return it on a
        // miss; without it a miss would return null.
        platformAdapters.put(DEFAULT_PLATFORM_KEY, new DefaultAdAdapter());
        platformAdapters.put(ADMOB_PLATFORM, new AdmobAdapter());
        platformAdapters.put(IRON_SOURCE_PLATFORM, new IronSourceAdapter());
        platformAdapters.put(APPLOVIN_MAX_PLATFORM, new ApplovinMaxAdapter());
        platformAdapters.put(TOPON_PLATFORM, new ToponAdapter());
    }

    /**
     * Double-checked locking: the unlocked check avoids synchronizing once the instance exists,
     * and the second check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static AdClusterDelegate getInstance() {
        if(INSTANCE == null) {
            synchronized (AdClusterDelegate.class) {
                if(INSTANCE == null) {
                    INSTANCE = new AdClusterDelegate();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Public lookup that ignores the current platform field. getAdapter("topon") returns the
     * ToponAdapter, while getAdapter("unity") or getAdapter(null) returns the DefaultAdAdapter,
     * because HashMap.get yields null for an unknown or null key. Unlike findAdapter, an empty
     * string is looked up as an ordinary key and misses the same way.
     */
    public AdAdapter getAdapter(String platform) {
        if(platformAdapters.get(platform) != null) {
            return platformAdapters.get(platform);
        } else {
            return platformAdapters.get(DEFAULT_PLATFORM_KEY);
        }
    }

    /**
     * Resolved fresh on each call, so changing platform redirects later calls, while callbacks
     * already handed to the old adapter stay with it.
     */
    private AdAdapter getCurrentAdapter() {
        return findAdapter(platform);
    }

    private AdAdapter findAdapter(@NonNull String platform) {
        if(TextUtils.isEmpty(platform) || platformAdapters.get(platform) == null) {
            return platformAdapters.get(DEFAULT_PLATFORM_KEY);
        }
        return platformAdapters.get(platform);
    }

    @Override
    public boolean isAdReady(Activity owner, String id, String scene) {
        // scene is used only for the report; the adapter is asked with just owner and id.
        DebugLogger.debugFormat("[%s isAdReady->%s", platform, id);
        boolean isAdReady = getCurrentAdapter().isAdReady(owner, id);
        AdEventReporter2.reportCacheStatus(isAdReady, id,scene);
        return isAdReady;
    }

    // Ad type codes passed to AdEventReporter2: 0 banner, 1 reward, 2 interstitial, 3 native
    @Override
    public void loadNativeAd(Activity activity, String id, final IAdLoadListener adListener, String scene) {
        // A null or empty id is rejected before the adapter is reached. One event is sent under
        // nativeAdTag, and the listener gets no callback at all, so a caller waiting for
        // onAdLoaded or onAdFailedToLoad never hears back.
        if(TextUtils.isEmpty(id)) {
            AdEventReporter2.sendEventWithValue(nativeAdTag, "AdClusterDelegate loadNativeAd id cannot be empty");
            DebugLogger.debug("[AdClusterDelegate->loadNativeAd->id cannot be empty");
            return;
        }
        DebugLogger.debugFormat("[%s->loadNativeAd->%s->%s", platform, id, adListener);
        //total request
        AdEventReporter2.reportRequestAd(3,id, platform, scene);
        // The anonymous callback captures id, scene and adListener. Each handler reports first and
        // forwards to adListener only when it is not null.
        getCurrentAdapter().loadNativeAd(activity, id, new AdCallback() {

            @Override
            public void onAdLoaded() {
                AdEventReporter2.reportLoadAdSuccess(3, id, platform, scene);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToShow(String error) {

            }

            @Override
            public void onAdClicked() {
                AdEventReporter2.reportClickAd(3, id, platform, scene);
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                AdEventReporter2.reportAdClose(3, id, platform, scene);
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailedToLoad(String error) {
                AdEventReporter2.reportLoadAdFailed(3, id, error, platform, scene);
                if (adListener != null) {
                    adListener.onAdFailedToLoad(error);
                }
            }
            @Override
            public void onUserEarnedReward() {
            }
            @Override
            public void onAdOpened() {
                AdEventReporter2.reportClickAd(3, id, platform, scene);
                if (adListener != null) {
                    adListener.onAdOpened();
                }
            }
            // Only reported; adListener is not told in the native wrapper.
            @Override
            public void onAdLeaveApplication() {
                AdEventReporter2.reportLeaveAppToAd(3, id, platform, scene);
            }
            // Impressions are forwarded without any report call, in all four wrappers.
            @Override
            public void onAdImpression() {
                if (adListener != null) {
                    adListener.onAdImpression();
                }
            }
        });
    }

    @Override
    public void loadBannerAd(Activity activity, String id, final IAdLoadListener adListener, String scene) {
        // Same empty-id guard as loadNativeAd, with the event sent under bannerAdTag.
        if(TextUtils.isEmpty(id)) {
            AdEventReporter2.sendEventWithValue(bannerAdTag, "AdClusterDelegate loadBannerAd id cannot be empty");
            DebugLogger.debug("[AdClusterDelegate->loadBannerAd->id cannot be empty");
            return;
        }
        DebugLogger.debugFormat("[%s->loadBannerAd->%s->%s", platform, id, adListener);
        //total request
        AdEventReporter2.reportRequestAd(0,id, platform, scene);
        // Mirrors the native wrapper handler for handler, reporting with type code 0 instead of 3.
        getCurrentAdapter().loadBannerAd(activity, id, new AdCallback() {

            @Override
            public void onAdLoaded() {
                AdEventReporter2.reportLoadAdSuccess(0, id, platform, scene);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToShow(String error) {

            }

            @Override
            public void onAdClicked() {
                AdEventReporter2.reportClickAd(0, id, platform, scene);
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                AdEventReporter2.reportAdClose(0, id, platform, scene);
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailedToLoad(String error) {
                AdEventReporter2.reportLoadAdFailed(0, id, error, platform, scene);
                if (adListener != null) {
                    adListener.onAdFailedToLoad(error);
                }
            }
            @Override
            public void onUserEarnedReward() {
            }
            @Override
            public void onAdOpened() {
                AdEventReporter2.reportClickAd(0, id, platform, scene);
                if (adListener != null) {
                    adListener.onAdOpened();
                }
            }
            @Override
            public void onAdLeaveApplication() {
                AdEventReporter2.reportLeaveAppToAd(0, id, platform, scene);
            }
            @Override
            public void onAdImpression() {
                if (adListener != null) {
                    adListener.onAdImpression();
                }
            }
        });
    }

    @Override
    public void loadInterstitialAd(Activity activity, String id, final IAdLoadListener adListener, String scene) {
        // Same empty-id guard, with the event sent under interstitialAdTag.
        if(TextUtils.isEmpty(id)) {
            AdEventReporter2.sendEventWithValue(interstitialAdTag, "AdClusterDelegate loadInterstitialAd id cannot be empty");
            DebugLogger.debug("[AdClusterDelegate->loadInterstitialAd->id cannot be empty");
            return;
        }
        DebugLogger.debugFormat("[%s->loadInterstitialAd->%s->%s", platform, id, adListener);
        //total request
        AdEventReporter2.reportRequestAd(2, id, platform, scene);
        getCurrentAdapter().loadInterstitialAd(activity, id, new AdCallback() {

            @Override
            public void onAdLoaded() {
                AdEventReporter2.reportLoadAdSuccess(2, id, platform, scene);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToShow(String error) {

                // "" + error turns a null error into the text "null" for the report, and
                // String.valueOf does the same for the listener, so neither receives null.
                AdEventReporter2.reportShowFailed(2, id, "" + error, platform, scene);
                if (adListener != null) {
                    adListener.onAdFailedToShow(String.valueOf(error));
                }
            }

            @Override
            public void onAdClicked() {
                AdEventReporter2.reportClickAd(2, id, platform, scene);
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                AdEventReporter2.reportAdClose(2, id, platform, scene);
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailedToLoad(String error) {
                AdEventReporter2.reportLoadAdFailed(2, id, error, platform, scene);
                if (adListener != null) {
                    adListener.onAdFailedToLoad(error);
                }
            }
            @Override
            public void onUserEarnedReward() {
            }
            @Override
            public void onAdOpened() {
                // For this type, opening is reported as a successful show.
                AdEventReporter2.reportShowSuccess(2, id, platform, scene);
                if (adListener != null) {
                    adListener.onAdOpened();
                }
            }
            @Override
            public void onAdLeaveApplication() {
                // Unlike the native and banner wrappers, leaving the app is also forwarded to the
                // listener here.
                AdEventReporter2.reportLeaveAppToAd(2, id, platform, scene);
                if (adListener != null) {
                    adListener.onAdLeaveApplication();
                }
            }
            @Override
            public void onAdImpression() {
                if (adListener != null) {
                    adListener.onAdImpression();
                }
            }
        });
    }

    @Override
    public void loadRewardAd(Activity activity, String id, final IAdLoadListener adListener, String scene) {
        // Same empty-id guard, with the event sent under rewardAdTag.
        if(TextUtils.isEmpty(id)) {
            AdEventReporter2.sendEventWithValue(rewardAdTag, "AdClusterDelegate loadRewardAd id cannot be empty");
            DebugLogger.debug("[AdClusterDelegate->loadRewardAd->id cannot be empty");
            return;
        }
        DebugLogger.debugFormat("[%s->loadRewardAd->%s->%s", platform, id, adListener);
        //total request
        AdEventReporter2.reportRequestAd(1, id, platform, scene);
        getCurrentAdapter().loadRewardAd(activity, id, new AdCallback() {

            @Override
            public void onAdLoaded() {
                AdEventReporter2.reportLoadAdSuccess(1, id, platform, scene);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToShow(String error) {
                // The report gets "null" text for a null error, but the listener receives error
                // unchanged, so it can be null here, unlike the interstitial wrapper.
                AdEventReporter2.reportShowFailed(1, id, "" + error, platform, scene);
                if (adListener != null) {
                    adListener.onAdFailedToShow(error);
                }
            }

            @Override
            public void onAdClicked() {
                AdEventReporter2.reportClickAd(1, id, platform, scene);
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                AdEventReporter2.reportAdClose(1, id, platform, scene);
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailedToLoad(String error) {
                AdEventReporter2.reportLoadAdFailed(1, id, error, platform, scene);
                if (adListener != null) {
                    adListener.onAdFailedToLoad(error);
                }
            }
            @Override
            public void onUserEarnedReward() {
                // This is the only one of the four wrappers that acts on onUserEarnedReward: it
                // reports play completion with type code 1, then forwards.
                AdEventReporter2.reportPlayComplete(1, id, platform, scene);
                if (adListener != null) {
                    adListener.onUserEarnedReward();
                }
            }
            @Override
            public void onAdOpened() {
                AdEventReporter2.reportShowSuccess(1, id, platform, scene);
                if (adListener != null) {
                    adListener.onAdOpened();
                }
            }
            @Override
            public void onAdLeaveApplication() {
                AdEventReporter2.reportLeaveAppToAd(1, id, platform, scene);
                if (adListener != null) {
                    adListener.onAdLeaveApplication();
                }
            }
            @Override
            public void onAdImpression() {
                if (adListener != null) {
                    adListener.onAdImpression();
                }
            }
        });
    }
    /**
     * Tears down only the current adapter for this activity, then releases the shared
     * AdInitializer; adapters registered under other platform names are not called.
     */
    @Override
    public void onDestroy(Activity activity) {
        DebugLogger.debugFormat("[%s->onDestroy", platform);
        getCurrentAdapter().onDestroy(activity);
        AdInitializer.getInstance().release();
    }

    @Override
    public void onPause(Activity activity) {
        // Pause and resume reach only the adapter for the current platform.
        DebugLogger.debugFormat("[%s->onPause", platform);
        getCurrentAdapter().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        DebugLogger.debugFormat("[%s->onResume", platform);
        getCurrentAdapter().onResume(activity);
    }

    @Override
    public void showBannerAd(Activity activity, String id, int gravity, ViewGroup container, String scene) {
        // The show methods skip the empty-id guard used by the loaders. Each one reports the show
        // attempt before handing off, so the report is sent whatever the adapter then does.
        DebugLogger.debugFormat("[%s->showBannerAd->%s->%d", platform, id, gravity);
        AdEventReporter2.reportShowAd(0, id, platform, scene);
        getCurrentAdapter().showBannerAd(activity, id, gravity, container);
    }

    @Override
    public void showInterstitialAd(Activity activity, String id, String scene) {
        // Unlike the other show logs, the id is not logged here, though it is still reported and
        // passed on.
        DebugLogger.debugFormat("[%s->showInterstitialAd", platform);
        AdEventReporter2.reportShowAd(2, id, platform, scene);
        getCurrentAdapter().showInterstitialAd(activity, id);
    }

    @Override
    public void showNativeAd(Activity activity, String id, ViewGroup container, String scene) {
        // The container is passed straight through; this class does not inspect or modify it.
        DebugLogger.debugFormat("[%s->showNativeAd->%s", platform, id);
        AdEventReporter2.reportShowAd(3, id, platform, scene);
        getCurrentAdapter().showNativeAd(activity, id, container);

    }

    @Override
    public void showRewardAd(Activity activity, String id, String scene) {
        // Reported with type code 1 before the current adapter is asked to show.
        DebugLogger.debugFormat("[%s->showRewardAd->%s", platform, id);
        AdEventReporter2.reportShowAd(1, id, platform, scene);
        getCurrentAdapter().showRewardAd(activity, id);
    }

    /**
     * The parameter platform shadows the field, so the log prints the requested name. The field is
     * assigned before getCurrentAdapter, so initSdk reaches the new adapter. An unknown name such
     * as "unity" is still stored, so later calls go to DefaultAdAdapter while reports carry
     * "unity".
     */
    @Override
    public void initThirdAdPlatform(Activity activity, String platform, String platformKey) {
        DebugLogger.debugFormat("[%s->initThirdAdPlatform %s", platform, platformKey);
        this.platform = platform;
        getCurrentAdapter().initSdk(activity, platformKey);
    }
}
