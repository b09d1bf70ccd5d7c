/*
 * Adapts the AdMob SDK to the mediation layer's AdAdapter interface for interstitial, rewarded,
 * banner and native ads. Each load method registers an AdCallback for its unit id in
 * listenersByUnit, records the id in the per-type field and starts an SDK request. The SDK
 * listeners then look up callbacks in that map, forward each event, hand loaded ads to
 * AdManager.cacheAd and report finished ads through AdManager.onAdFinished. Interstitial and
 * rewarded events reach a callback only if that unit was loaded first, because only the load
 * methods register callbacks. Banner and native views go into the caller's container, or into a
 * FrameLayout added to the activity's content.
 */
package app.ads.admob;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.common.util.CollectionUtils;
import com.velberia.shiyou.adworks.offline.utils.OffLineUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import mediation.sdk.ads.core.AdAdapter;
import mediation.sdk.ads.core.AdCallback;
import app.ads.mediation.core.manager.AdManager;
import app.analytics.ads.AdEventReporter2;
import app.analytics.ads.DebugLogger;
import app.analytics.ads.EventTracker;
import app.ads.sdk.core.view.AdEventSender;

/**
 * Bridges one AdMob SDK instance per ad type to AdCallback listeners. Each ad type keeps a single
 * "current unit id" field, and every SDK event is routed to the callbacks registered under that
 * field's value at the time the event fires. A later load or show with a different id therefore
 * redirects events for an earlier request, except a reward load's result and a banner's events,
 * which go to the unit that reward or banner was loaded for.
 */
public class AdmobAdapter implements AdAdapter {
    /**
     * 当前Activity
     */
    public Activity currentActivity;

    /**
     * 插屏广告
     */
    public InterstitialAd interstitialAd;
    /**
     * Unit id whose callbacks receive every interstitialAdListener event. Both loadInterstitialAd
     * and showInterstitialAd set it, and loadInterstitialAd compares against it to decide whether
     * the existing InterstitialAd can be reused.
     */
    public String interstitialUnitId;

    /**
     * 激励广告
     */
    public RewardedAd rewardedAd;
    /**
     * Unit id that rewardedCallback routes show events to and passes to onAdFinished. The load
     * result ignores it and uses the id captured in rewardLoadCallback instead.
     */
    public String rewardUnitId;

    /**
     * Banner广告
     */
    public AdView bannerAd;
    /**
     * Last unit id passed to loadBannerAd. It only decides whether the current AdView can be
     * reused, because banner events use the id captured in bannerAdListener.
     */
    public String bannerUnitId;
    /**
     * Gravity from the last showBannerAd. showNativeAd also uses it when it has to create its own
     * container, so before any banner show it is the int default 0.
     */
    public int bannerGravity;
    /**
     * Container exactly as passed to the last showBannerAd, so it stays null when
     * addBannerViewToContainer had to create a FrameLayout instead.
     */
    public ViewGroup bannerContainer;

    /**
     * 原生广告
     */
    public String nativeUnitId;

    /**
     * 广告的监听者
     */
    public Map<String, Set<AdCallback>> listenersByUnit = new ConcurrentHashMap<>();

    /**
     * Returned by buildErrorMessage in place of a cause chain when the SDK hands over a null
     * error.
     */
    public static final String NO_VALID_MSG_TEXT = "no valid msg from loadAdError";

    /**
     * Lifecycle calls only reach the banner, the one ad type here that is kept as a live view.
     * Interstitial, rewarded and native objects get no resume, pause or destroy.
     */
    @Override
    public void onResume(Activity activity) {
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (bannerAd != null) {
            bannerAd.pause();
        }
    }

    /**
     * The field is left set after destroy. loadBannerAd decides whether to replace the AdView from
     * the unit id and from its activity's isDestroyed state.
     */
    @Override
    public void onDestroy(Activity activity) {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }


    @Override
    public void initSdk(Activity activity, String appId) {
        // Initialises with the application context rather than the activity. The completion
        // listener is empty, so no call in this class waits for initialisation to finish before
        // loading.
        MobileAds.initialize(activity.getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }


    @Override
    public void loadInterstitialAd(Activity activity, String unitId, AdCallback adCallback) {
        // An InterstitialAd takes its unit id once, so a load of another unit id than the last
        // one makes a new object for it.
        if (interstitialAd == null || !unitId.equals(interstitialUnitId)) {
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(unitId);
        }

        // The callback is registered before the id is recorded and the load starts, so an
        // immediate onAdLoaded or onAdFailedToLoad already finds it in listenersByUnit.
        registerListener(unitId, adCallback);
        interstitialUnitId = unitId;
        currentActivity = activity;
        // The same shared listener is set again on every load. It reads interstitialUnitId when an
        // event fires instead of capturing the id, which is why the field is updated before this.
        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void loadRewardAd(Activity activity, String unitId, AdCallback adCallback) {
        // A new RewardedAd is created on every call, replacing any earlier one, so showRewardAd
        // always uses the most recently requested unit. Its load result goes to this unit and ad.
        rewardedAd = new RewardedAd(activity, unitId);
        rewardUnitId = unitId;
        registerListener(unitId, adCallback);
        // Passing unitId and this RewardedAd into the load callback pins the result: the callback
        // caches exactly this object, not whatever rewardedAd holds by the time loading finishes.
        rewardedAd.loadAd(new AdRequest.Builder().build(), rewardLoadCallback(unitId, rewardedAd));
    }

    @Override
    public void loadBannerAd(Activity activity, String unitId, AdCallback adCallback) {
        // An AdView takes its unit id once and belongs to its activity, so a load of another unit
        // id than the last one, or after that activity was destroyed, makes a new AdView.
        if (bannerAd == null || !unitId.equals(bannerUnitId) || ((Activity) bannerAd.getContext()).isDestroyed()) {
            bannerAd = new AdView(activity);
            bannerAd.setAdSize(AdSize.BANNER);
            bannerAd.setAdUnitId(unitId);
        }

        DebugLogger.debug("[AdmobAdapter->loadBannerAd->" + adCallback);
        registerListener(unitId, adCallback);
        bannerUnitId = unitId;
        // Each load sets a fresh listener bound to this unit and AdView. By the reuse condition
        // above, a reused AdView always has the same unit id as before, so its events keep going
        // to that unit.
        bannerAd.setAdListener(bannerAdListener(unitId, bannerAd));
        bannerAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void loadNativeAd(Activity activity, String unitId, AdCallback adCallback) {
        // Native ads keep no SDK object in a field. Each call builds a new AdLoader, and the
        // loaded UnifiedNativeAd reaches AdManager only through nativeLoadedListener calling
        // cacheAd.
        registerListener(unitId, adCallback);
        nativeUnitId = unitId;
        // forUnifiedNativeAd delivers the ad object itself, while withAdListener carries failure,
        // open, click, impression and close events; the NativeAdOptions use defaults.
        AdLoader adLoader = new AdLoader.Builder(activity, unitId)
                .forUnifiedNativeAd(nativeLoadedListener)
                .withAdListener(nativeAdListener)
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();

        adLoader.loadAd((new AdRequest.Builder()).build());
    }


    @Override
    public void showInterstitialAd(Activity activity, String unitId) {
        DebugLogger.debug("[showInterstitialAd->%s", unitId);
        // Set before showing, so the open, impression and close events of this show, and the
        // onAdFinished call on close, all use this unit id.
        interstitialUnitId = unitId;
        // When no ad is loaded the call returns silently: no callback fires and no show failure is
        // reported.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            try {
                interstitialAd.show();
            } catch (Exception e) {
                EventTracker.getCachedInstance().logCrash(e.getLocalizedMessage());
                // A show that throws is logged as a crash and reported as a show failure for this
                // unit under "admob". Registered callbacks are not told about it.
                AdEventReporter2.reportShowFailed(2, unitId, e.getMessage(), "admob", null);
            }

        }
    }

    @Override
    public void showBannerAd(Activity activity, String unitId, int gravity, ViewGroup container) {
        bannerGravity = gravity;
        bannerContainer = container;
        DebugLogger.debug("[showBannerAd->%s", unitId);
        // The current AdView is attached right away, whatever it last loaded. The returned
        // container, created here if the caller passed null, is the one the reload below attaches
        // into.
        container = addBannerViewToContainer(activity, gravity, container);
        // A reload happens only when OffLineUtils.isContainIxAd() is true. Otherwise the banner
        // shown is the one already in bannerAd, or nothing if no banner was ever loaded.
        if (OffLineUtils.isContainIxAd()) {
            DebugLogger.debug("[showBannerAd->isContainIxAd");
            loadBannerAndShow(activity, unitId, gravity, container);
        }
    }

    @Override
    public void showNativeAd(Activity activity, String unitId, ViewGroup container) {
        nativeUnitId = unitId;
        // Without a container, a wrap-content FrameLayout is added to the activity and placed with
        // the last banner gravity.
        if (container == null) {
            container = new FrameLayout(activity);
            activity.addContentView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, bannerGravity));
        }
        // The ad comes from AdManager's cache under this unit id, which nativeLoadedListener
        // fills. On a miss the call ends, but any container created above stays attached and
        // empty.
        UnifiedNativeAd nativeAd = (UnifiedNativeAd) AdManager.getInstance().getNativeAd(unitId);
        if (nativeAd == null) return;
        View nativeView = AdEventSender.createNativeView(activity, nativeAd);
        if (nativeView != null) {
            if (container != null) {
                // A View can have only one parent, so a native view still attached elsewhere is
                // detached before it is added here.
                ViewParent parent = nativeView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(nativeView);
                }
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                nativeView.setLayoutParams(layoutParams);
                // Clearing first leaves the native view as the container's only child, centred by
                // the layout params above.
                container.removeAllViews();
                container.addView(nativeView);
            }
        }
    }

    @Override
    public void showRewardAd(Activity activity, String unitId) {
        DebugLogger.debug("[showRewardAd->%s", unitId);
        // Set before showing so rewardedCallback routes open, reward, close and failure events to
        // this unit and passes this activity to onAdFinished.
        rewardUnitId = unitId;
        currentActivity = activity;
        // Shows even when the ad has not finished loading. Readiness is judged separately by
        // isAdReady through AdManager.
        if (rewardedAd != null) {
            rewardedAd.show(activity, rewardedCallback);
        }
    }


    @Override
    public boolean isAdReady(Activity activity, String unitId) {
        // Readiness is decided entirely by AdManager, which holds the ads that these listeners
        // cache; nothing in the adapter's own fields is consulted.
        return AdManager.getInstance().isAdReady(activity, unitId, true);
    }


    /**
     * Loads a banner ad and adds it to the container once it has loaded.
     */
    private void loadBannerAndShow(final Activity activity, String unitId, int gravity,
                                   final ViewGroup container) {
        DebugLogger.debug("[showBannerAd->loadBannerAdAndShowWhenLoaded");
        // The callback is an anonymous class, whose runtime name is AdmobAdapter$ followed by a
        // number, so isClusterListener is false for it. It therefore replaces a non-cluster
        // callback for this unit but is dropped if a cluster callback is registered, and then the
        // AdView is not re-attached when the load finishes.
        loadBannerAd(activity, unitId, new AdCallback() {
            @Override
            public void onAdLoaded() {
                // Attaches whatever AdView bannerAd holds when the load finishes, into the
                // container chosen by showBannerAd.
                addBannerViewToContainer(activity, gravity, container);
            }

            // Only a successful load matters for showing, so every other event is ignored here.
            @Override
            public void onAdFailedToLoad(String loadCause) {
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdImpression() {

            }

            @Override
            public void onAdLeaveApplication() {

            }

            @Override
            public void onUserEarnedReward() {

            }

            @Override
            public void onAdFailedToShow(String loadCause) {

            }
        });
    }

    /**
     * Single listener for all interstitial loads and shows. Each handler looks up callbacks under
     * interstitialUnitId and returns early when none are registered, which also skips any caching
     * or finishing step that follows the loop.
     */
    public AdListener interstitialAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            DebugLogger.debug("[AdmobAdapter->loadInterstitialAd->onAdLoaded");
            Set<AdCallback> adCallbacks = listenersByUnit.get(interstitialUnitId);
            if (CollectionUtils.isEmpty(adCallbacks)) return;
            for (AdCallback callback : adCallbacks) {
                if (callback != null) {
                    callback.onAdLoaded();
                }
            }
            // The ad is handed to AdManager only after every callback has run, and not at all when
            // no callback was registered.
            cacheAd(interstitialUnitId, interstitialAd);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // The error and its whole cause chain become one string, which is the only failure
            // detail the callbacks receive.
            String loadCause = buildErrorMessage(loadAdError);
            DebugLogger.debug("[AdmobAdapter->loadInterstitialAd->onAdFailedToLoad->loadCause=%s", loadCause);
            Set<AdCallback> adCallbacks = listenersByUnit.get(interstitialUnitId);
            if (CollectionUtils.isEmpty(adCallbacks)) return;
            for (AdCallback callback : adCallbacks) {
                if (callback != null) {
                    callback.onAdFailedToLoad(loadCause);
                }
            }
        }

        @Override
        public void onAdOpened() {
            DebugLogger.debug("[AdmobAdapter->loadInterstitialAd->onAdOpened");
            Set<AdCallback> adCallbacks = listenersByUnit.get(interstitialUnitId);
            if (CollectionUtils.isEmpty(adCallbacks)) return;
            for (AdCallback callback : adCallbacks) {
                if (callback != null) {
                    callback.onAdOpened();
                }
            }
        }

        @Override
        public void onAdClicked() {
            DebugLogger.debug("[AdmobAdapter->loadInterstitialAd->onAdClicked");
            Set<AdCallback> adCallbacks = listenersByUnit.get(interstitialUnitId);
            if (CollectionUtils.isEmpty(adCallbacks)) return;
            for (AdCallback callback : adCallbacks) {
                if (callback != null) {
                    callback.onAdClicked();
                }
            }
        }

        @Override
        public void onAdLeftApplication() {
            DebugLogger.debug("[AdmobAdapter->loadInterstitialAd->onAdLeftApplication");
            Set<AdCallback> adCallbacks = listenersByUnit.get(interstitialUnitId);
            if (CollectionUtils.isEmpty(adCallbacks)) return;
            for (AdCallback callback : adCallbacks) {
                if (callback != null) {
                    callback.onAdLeaveApplication();
                }
            }
        }

        @Override
        public void onAdImpression() {
            DebugLogger.debug("[AdmobAdapter->loadInterstitialAd->onAdImpression");
            Set<AdCallback> adCallbacks = listenersByUnit.get(interstitialUnitId);
            if (CollectionUtils.isEmpty(adCallbacks)) return;
            for (AdCallback callback : adCallbacks) {
                if (callback != null) {
                    callback.onAdImpression();
                }
            }
        }

        @Override
        public void onAdClosed() {
            DebugLogger.debug("[AdmobAdapter->loadInterstitialAd->onAdClosed");
            Set<AdCallback> adCallbacks = listenersByUnit.get(interstitialUnitId);
            if (CollectionUtils.isEmpty(adCallbacks)) return;
            for (AdCallback callback : adCallbacks) {
                if (callback != null) {
                    callback.onAdClosed();
                }
            }
            // onAdFinished is reported only on close, and only when a callback exists, because of
            // the early return above.
            AdManager.getInstance().onAdFinished(interstitialUnitId, currentActivity);
        }
    };

    /**
     * The events of one AdView go to the unit it was made for.
     */
    public AdListener bannerAdListener(final String unitId, final AdView ad) {
        return new AdListener() {
            @Override
            public void onAdLoaded() {
                // getMediationAdapterClassName gives the network adapter class that served the ad;
                // it is only logged.
                DebugLogger.debug("[AdmobAdapter->loadBannerAd->onAdLoaded->getMediationAdapterClassName->%s",
                        ad.getResponseInfo().getMediationAdapterClassName());
                Set<AdCallback> adCallbacks = listenersByUnit.get(unitId);
                if (CollectionUtils.isEmpty(adCallbacks)) return;
                for (AdCallback callback : adCallbacks) {
                    if (callback != null) {
                        callback.onAdLoaded();
                    }
                }
                // The AdView handed to AdManager is this captured instance, the same object
                // addBannerViewToContainer attaches while bannerAd still refers to it.
                cacheAd(unitId, ad);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                String loadCause = buildErrorMessage(loadAdError);
                DebugLogger.debug("[AdmobAdapter->loadBannerAd->onAdFailedToLoad->errorCode=%s", loadCause);
                Set<AdCallback> adCallbacks = listenersByUnit.get(unitId);
                if (CollectionUtils.isEmpty(adCallbacks)) return;
                for (AdCallback callback : adCallbacks) {
                    if (callback != null) {
                        callback.onAdFailedToLoad(loadCause);
                    }
                }
            }

            @Override
            public void onAdOpened() {
                DebugLogger.debug("[AdmobAdapter->loadBannerAd->onAdOpened");
                Set<AdCallback> adCallbacks = listenersByUnit.get(unitId);
                if (CollectionUtils.isEmpty(adCallbacks)) return;
                for (AdCallback callback : adCallbacks) {
                    if (callback != null) {
                        callback.onAdOpened();
                    }
                }
            }

            @Override
            public void onAdClicked() {
                DebugLogger.debug("[AdmobAdapter->loadBannerAd->onAdClicked");
                Set<AdCallback> adCallbacks = listenersByUnit.get(unitId);
                if (CollectionUtils.isEmpty(adCallbacks)) return;
                for (AdCallback callback : adCallbacks) {
                    if (callback != null) {
                        callback.onAdClicked();
                    }
                }
            }

            @Override
            public void onAdLeftApplication() {
                DebugLogger.debug("[AdmobAdapter->loadBannerAd->onAdLeftApplication");
                Set<AdCallback> adCallbacks = listenersByUnit.get(unitId);
                if (CollectionUtils.isEmpty(adCallbacks)) return;
                for (AdCallback callback : adCallbacks) {
                    if (callback != null) {
                        callback.onAdLeaveApplication();
                    }
                }
            }

            @Override
            public void onAdImpression() {
                DebugLogger.debug("[AdmobAdapter->loadBannerAd->onAdImpression");
                Set<AdCallback> adCallbacks = listenersByUnit.get(unitId);
                if (CollectionUtils.isEmpty(adCallbacks)) return;
                for (AdCallback callback : adCallbacks) {
                    if (callback != null) {
                        callback.onAdImpression();
                    }
                }
            }

            @Override
            public void onAdClosed() {
                // Unlike the interstitial and rewarded listeners, a banner close does not call
                // AdManager.onAdFinished.
                DebugLogger.debug("[AdmobAdapter->loadBannerAd->onAdClosed");
                Set<AdCallback> adCallbacks = listenersByUnit.get(unitId);
                if (CollectionUtils.isEmpty(adCallbacks)) return;
                for (AdCallback callback : adCallbacks) {
                    if (callback != null) {
                        callback.onAdClosed();
                    }
                }
            }
        };
    }

    /**
     * Shared native listener that reads nativeUnitId at event time. Loaded ads arrive through
     * nativeLoadedListener instead, so this listener has no onAdLoaded.
     */
    public AdListener nativeAdListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            String loadCause = buildErrorMessage(loadAdError);
            DebugLogger.debug("[AdmobAdapter->loadNativeAd->onAdFailedToLoad->errorCode=%s", loadCause);
            Set<AdCallback> adCallbacks = listenersByUnit.get(nativeUnitId);
            if (CollectionUtils.isEmpty(adCallbacks)) return;
            for (AdCallback callback : adCallbacks) {
                if (callback != null) {
                    callback.onAdFailedToLoad(loadCause);
                }
            }
        }

        @Override
        public void onAdOpened() {
            DebugLogger.debug("[AdmobAdapter->loadNativeAd->onAdOpened");
            Set<AdCallback> adCallbacks = listenersByUnit.get(nativeUnitId);
            if (CollectionUtils.isEmpty(adCallbacks)) return;
            for (AdCallback callback : adCallbacks) {
                if (callback != null) {
                    callback.onAdOpened();
                }
            }
        }

        @Override
        public void onAdClicked() {
            DebugLogger.debug("[AdmobAdapter->loadNativeAd->onAdClicked");
            Set<AdCallback> adCallbacks = listenersByUnit.get(nativeUnitId);
            if (CollectionUtils.isEmpty(adCallbacks)) return;
            for (AdCallback callback : adCallbacks) {
                if (callback != null) {
                    callback.onAdClicked();
                }
            }
        }

        @Override
        public void onAdLeftApplication() {
            DebugLogger.debug("[AdmobAdapter->loadNativeAd->onAdLeftApplication");
            Set<AdCallback> adCallbacks = listenersByUnit.get(nativeUnitId);
            if (CollectionUtils.isEmpty(adCallbacks)) return;
            for (AdCallback callback : adCallbacks) {
                if (callback != null) {
                    callback.onAdLeaveApplication();
                }
            }
        }

        @Override
        public void onAdImpression() {
            DebugLogger.debug("[AdmobAdapter->loadNativeAd->onAdImpression");
            Set<AdCallback> adCallbacks = listenersByUnit.get(nativeUnitId);
            if (CollectionUtils.isEmpty(adCallbacks)) return;
            for (AdCallback callback : adCallbacks) {
                if (callback != null) {
                    callback.onAdImpression();
                }
            }
            // For native ads the finish is reported on impression, not on close, and only when a
            // callback is registered for the unit.
            AdManager.getInstance().onAdFinished(nativeUnitId, currentActivity);
        }

        @Override
        public void onAdClosed() {
            DebugLogger.debug("[AdmobAdapter->loadNativeAd->onAdClosed");
            Set<AdCallback> adCallbacks = listenersByUnit.get(nativeUnitId);
            if (CollectionUtils.isEmpty(adCallbacks)) return;
            for (AdCallback callback : adCallbacks) {
                if (callback != null) {
                    callback.onAdClosed();
                }
            }
        }
    };

    /**
     * Single show callback passed to every RewardedAd.show. Because it reads rewardUnitId,
     * showRewardAd must set that field before calling show.
     */
    public RewardedAdCallback rewardedCallback = new RewardedAdCallback() {
        @Override
        public void onRewardedAdOpened() {
            DebugLogger.debug("[AdmobAdapter->showRewardAd->onRewardedAdOpened");
            Set<AdCallback> adCallbacks = listenersByUnit.get(rewardUnitId);
            if (CollectionUtils.isEmpty(adCallbacks)) return;
            for (AdCallback callback : adCallbacks) {
                if (callback != null) {
                    callback.onAdOpened();
                }
            }
        }

        @Override
        public void onRewardedAdClosed() {
            DebugLogger.debug("[AdmobAdapter->showRewardAd->onRewardedAdClosed");
            Set<AdCallback> adCallbacks = listenersByUnit.get(rewardUnitId);
            if (CollectionUtils.isEmpty(adCallbacks)) return;
            for (AdCallback callback : adCallbacks) {
                if (callback != null) {
                    callback.onAdClosed();
                }
            }
            // A close and a failed show both report the unit as finished; an earned reward on its
            // own does not.
            AdManager.getInstance().onAdFinished(rewardUnitId, currentActivity);
        }

        @Override
        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
            // The reward type and amount are only logged, because callbacks get onUserEarnedReward
            // with no arguments.
            DebugLogger.debug("[AdmobAdapter->showRewardAd->onUserEarnedReward->%s->%d", rewardItem.getType(), rewardItem.getAmount());
            Set<AdCallback> adCallbacks = listenersByUnit.get(rewardUnitId);
            if (CollectionUtils.isEmpty(adCallbacks)) return;
            for (AdCallback callback : adCallbacks) {
                if (callback != null) {
                    callback.onUserEarnedReward();
                }
            }

        }

        @Override
        public void onRewardedAdFailedToShow(AdError adError) {
            // An AdError from showing goes through the same builder, so the text still starts with
            // "LoadAdError".
            String loadCause = buildErrorMessage(adError);
            DebugLogger.debug("[AdmobAdapter->showRewardAd->onRewardedAdFailedToShow->loadCause:%s", loadCause);
            Set<AdCallback> adCallbacks = listenersByUnit.get(rewardUnitId);
            if (CollectionUtils.isEmpty(adCallbacks)) return;
            for (AdCallback callback : adCallbacks) {
                if (callback != null) {
                    callback.onAdFailedToShow(loadCause);
                }
            }
            AdManager.getInstance().onAdFinished(rewardUnitId, currentActivity);
        }
    };

    /**
     * 监听原生广告的回调
     */
    public UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeLoadedListener = (ad) -> {
        // Callbacks are told first, then the UnifiedNativeAd is cached under nativeUnitId.
        // showNativeAd later fetches it from there by unit id.
        DebugLogger.debug("[AdmobAdapter->loadNativeAd->onAdLoaded");
        Set<AdCallback> adCallbacks = listenersByUnit.get(nativeUnitId);
        if (CollectionUtils.isEmpty(adCallbacks)) return;
        for (AdCallback callback : adCallbacks) {
            if (callback != null) {
                callback.onAdLoaded();
            }
        }
        cacheAd(nativeUnitId, ad);
    };

    /**
     * 监听激励广告的回调
     */
    public RewardedAdLoadCallback rewardLoadCallback(final String unitId, final RewardedAd ad) {
        // Each reward load gets its own callback object bound to its unit and its RewardedAd. The
        // shared rewardUnitId field plays no part in it.
        return new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                DebugLogger.debug("[AdmobAdapter->loadRewardAd->onRewardedAdLoaded");
                Set<AdCallback> adCallbacks = listenersByUnit.get(unitId);
                if (CollectionUtils.isEmpty(adCallbacks)) return;
                for (AdCallback callback : adCallbacks) {
                    if (callback != null) {
                        callback.onAdLoaded();
                    }
                }
                cacheAd(unitId, ad);
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
                // Same early-return rule as the other listeners: with no callback for the unit,
                // the failure is only logged.
                String errorCode = buildErrorMessage(loadAdError);
                DebugLogger.debug("[AdmobAdapter->loadRewardAd->onRewardedAdFailedToLoad->errorCode=%s", errorCode);
                Set<AdCallback> adCallbacks = listenersByUnit.get(unitId);
                if (CollectionUtils.isEmpty(adCallbacks)) return;
                for (AdCallback callback : adCallbacks) {
                    if (callback != null) {
                        callback.onAdFailedToLoad(errorCode);
                    }
                }
            }
        };
    }

    /**
     * 展示Banner广告
     *
     * @param activity  当前Activity
     * @param gravity   位置
     * @param container 广告容器
     * @return 广告容器
     */
    private ViewGroup addBannerViewToContainer(Activity activity, int gravity, ViewGroup container) {
        // When no container is given, creates a wrap-content FrameLayout at the given gravity.
        // Returns whichever container it used, so callers can attach into it again later.
        DebugLogger.debug("[showBannerAd->addBannerViewToContainer");
        if (container == null) {
            container = new FrameLayout(activity);
            activity.addContentView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
        }
        // Clearing first keeps the banner as the container's only child. A View can have only one
        // parent, so the banner is taken out of an earlier container; before any load there is none.
        container.removeAllViews();
        // With no AdView yet, the cleared container is left empty.
        if (bannerAd != null) {
            ViewParent parent = bannerAd.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(bannerAd);
            }
            container.addView(bannerAd);
        }
        return container;
    }

    /**
     * 构建我们自己的异常提示文
     */
    private String buildErrorMessage(AdError loadAdError) {
        if (loadAdError == null) {
            return NO_VALID_MSG_TEXT;
        }
        // Walks the cause chain and appends one domain, code and message triple per link. For
        // example, an error with domain D, code 3, message M and no cause gives
        // "LoadAdError[domain:D][errorCode:3][msg:M]", and one cause adds a second triple after
        // it.
        AdError cursor = loadAdError;
        StringBuilder sb = new StringBuilder();
        sb.append("LoadAdError");
        while (cursor != null) {
            sb.append("[domain:").append(cursor.getDomain()).append("]");
            sb.append("[errorCode:").append(cursor.getCode()).append("]");
            sb.append("[msg:").append(cursor.getMessage()).append("]");
            // 拼接Cause
            cursor = cursor.getCause();
        }
        String finalMsg = sb.toString();
        DebugLogger.debug("[Ads: %s", finalMsg);
        return finalMsg;
    }

    /**
     * 将加载完成的广告交给AdManager
     */
    private void cacheAd(String unitId, Object ad) {
        // Every loaded ad, of any type, goes to AdManager keyed by unit id; the adapter keeps no
        // ad map of its own.
        AdManager.getInstance().cacheAd(unitId, ad);
    }

    /**
     * 注册监听器
     *
     * @param unitId      广告位ID
     * @param adCallback 回调监听器
     */
    private void registerListener(String unitId, AdCallback adCallback) {
        // A missing or empty set is replaced by a new HashSet, which is stored in the map before
        // the rule below runs.
        Set<AdCallback> adCallbacks = listenersByUnit.get(unitId);
        if (CollectionUtils.isEmpty(adCallbacks)) {
            adCallbacks = new HashSet<>();
            listenersByUnit.put(unitId, adCallbacks);
        }
        DebugLogger.debug("[AdmobAdapter->registerAdListener->size before %d", adCallbacks.size());
        // adCallback must be non-null, because isClusterListener calls getClass on it. A cluster
        // callback always replaces the set's contents. A non-cluster one replaces them only when
        // the set holds no cluster callback, and is otherwise dropped. Either way the set ends
        // with one callback: registering A then B for one unit leaves only B, unless A is a
        // cluster callback and B is not.
        if (isClusterListener(adCallback) || !hasClusterListener(adCallbacks)) {
            adCallbacks.clear();
            adCallbacks.add(adCallback);
        }
        DebugLogger.debug("[AdmobAdapter->registerAdListener->size after %d", adCallbacks.size());
    }

    /**
     * 判断集合中是否包含聚合监听器
     */
    private boolean hasClusterListener(Set<AdCallback> adCallbacks) {
        // Scans every member, although registerListener always leaves a single one.
        if (CollectionUtils.isEmpty(adCallbacks)) {
            return false;
        }
        for (AdCallback listener : adCallbacks) {
            if (isClusterListener(listener)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是聚合监听器
     */
    private boolean isClusterListener(AdCallback listener) {
        // Classification goes by a substring of the fully qualified runtime class name. A class
        // named like app.x.ClusterCallback counts, and so does any class whose package path
        // contains "Cluster".
        return listener.getClass().getName().contains("Cluster");
    }

}
