/*
 * Connects the app's AdAdapter interface to the ATSDK classes for interstitial, rewarded video,
 * banner and native ads. Each load method stores the unit id and activity in fields, registers the
 * caller's AdCallback in adListeners, builds a new SDK object bound to the shared listener for
 * that ad type, and starts the request. Those listeners look up callbacks under the unit id stored
 * at event time and forward SDK events to them. They also pass loaded objects to AdManager's cache
 * and report closes and show failures through AdManager.onAdFinished. The show methods use the
 * object from the latest load, so a load must come before its show.
 */
package app.ads.admob;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.nativead.banner.api.ATNativeBannerConfig;
import com.anythink.nativead.banner.api.ATNativeBannerSize;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.google.android.gms.common.util.CollectionUtils;
import com.velberia.shiyou.adworks.offline.utils.OffLineUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import mediation.sdk.ads.core.AdCallback;
import mediation.sdk.ads.core.AdAdapter;
import app.ads.mediation.core.manager.AdManager;
import app.ads.mediation.core.render.NativeAdRenderer;
import app.analytics.ads.DebugLogger;

// ======================= TOPON =======================
public class ToponAdapter implements AdAdapter {

    /**
     * Each ad type keeps one unit id and one SDK object, and each load or show call overwrites
     * them. The listeners read these fields when an event arrives, not when the load starts, so a
     * later call for another unit id sends events to that unit's callbacks.
     */
    public ATInterstitial interstitialAd;
    public String interstitialUnitId;
    public String rewardUnitId;
    public ATRewardVideoAd rewardVideoAd;
    public String bannerUnitId;
    public String nativeUnitId;
    public ATBannerView bannerView;
    public ATNative nativeLoader;
    /**
     * Maps a unit id to the callbacks for that unit. The map is concurrent, but each value is a
     * plain HashSet that only registerAdListener creates and changes.
     */
    public Map<String, Set<AdCallback>> adListeners = new ConcurrentHashMap<>();
    /**
     * Holds the activity from the latest load or show call and is passed to AdManager.onAdFinished
     * by the listeners.
     */
    public Activity activity;

    @Override
    public void initSdk(Activity activity, String mediaId) {
        // mediaId is split on "-", and its first and second parts go to ATSDK.init, so "abc-def"
        // becomes "abc" and "def". Parts after the second are ignored. An id with no "-" throws
        // ArrayIndexOutOfBoundsException at splits[1].
        String[] splits = mediaId.split("-");
        ATSDK.init(activity, splits[0], splits[1]);
        // Turns on the SDK's network debug logging for every build that runs this method.
        ATSDK.setNetworkLogDebug(true);
    }

    @Override
    public void loadInterstitialAd(Activity activity, String adUnitId, AdCallback adCallback) {
        this.interstitialUnitId = adUnitId;
        this.activity = activity;
        // The callback is registered before the request starts, so a fast load result already
        // finds it in adListeners.
        registerAdListener(adUnitId, adCallback);

        // A new ATInterstitial replaces the previous one on every call, and showInterstitialAd
        // only ever shows this latest instance.
        interstitialAd = new ATInterstitial(activity, adUnitId);
        interstitialAd.setAdListener(interstitialListener);
        interstitialAd.load();
    }

    /**
     * One listener instance serves every ATInterstitial this adapter creates. Each handler reads
     * interstitialUnitId when the event arrives, so events reach the callbacks of the most
     * recently loaded or shown interstitial unit.
     */
    public ATInterstitialListener interstitialListener = new ATInterstitialListener() {
        @Override
        public void onInterstitialAdLoaded() {
            DebugLogger.debug("[ToponAdapter->loadInterstitialAd->onAdLoaded");
            // Callbacks run before cacheAd. When no callbacks are registered, the early return
            // also skips caching the ad.
            Set<AdCallback> callbacks = adListeners.get(interstitialUnitId);
            if (CollectionUtils.isEmpty(callbacks)) return;
            for (AdCallback callback : callbacks) {
                if (callback == null) continue;
                callback.onAdLoaded();
            }
            cacheAd(interstitialUnitId, interstitialAd);
        }

        @Override
        public void onInterstitialAdLoadFail(AdError adError) {
            DebugLogger.debug("[ToponAdapter->loadInterstitialAd->onAdFailedToLoad" +
                    "->errorInfo=%s", adError.getFullErrorInfo());
            Set<AdCallback> callbacks = adListeners.get(interstitialUnitId);
            // CollectionUtils.isEmpty treats a missing set as empty, so an unknown unit id ends
            // the handler without error.
            if (CollectionUtils.isEmpty(callbacks)) return;
            for (AdCallback callback : callbacks) {
                if (callback == null) continue;
                callback.onAdFailedToLoad(adError.getFullErrorInfo());
            }
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo entity) {
            DebugLogger.debug("[ToponAdapter->loadInterstitialAd->onAdClicked");
            Set<AdCallback> callbacks = adListeners.get(interstitialUnitId);
            if (CollectionUtils.isEmpty(callbacks)) return;
            for (AdCallback callback : callbacks) {
                if (callback == null) continue;
                callback.onAdClicked();
            }
        }

        @Override
        public void onInterstitialAdShow(ATAdInfo entity) {
            DebugLogger.debug("[ToponAdapter->loadInterstitialAd->onAdOpened");
            Set<AdCallback> callbacks = adListeners.get(interstitialUnitId);
            if (CollectionUtils.isEmpty(callbacks)) return;
            for (AdCallback callback : callbacks) {
                if (callback == null) continue;
                callback.onAdOpened();
            }
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo entity) {
            DebugLogger.debug("[ToponAdapter->loadInterstitialAd->onAdClosed");
            // onAdFinished runs only after callbacks were notified. With no registered callbacks
            // the early return skips it.
            Set<AdCallback> callbacks = adListeners.get(interstitialUnitId);
            if (CollectionUtils.isEmpty(callbacks)) return;
            for (AdCallback callback : callbacks) {
                if (callback == null) continue;
                callback.onAdClosed();
            }
            AdManager.getInstance().onAdFinished(interstitialUnitId,activity);
        }

        // Video start and end are not forwarded, so callers get no event for them.
        @Override
        public void onInterstitialAdVideoStart(ATAdInfo entity) {

        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo entity) {

        }

        @Override
        public void onInterstitialAdVideoError(AdError adError) {
            DebugLogger.debug("[ToponAdapter->showInterstitialAd->onInterstitialAdVideoError" +
                    "->adErrorInfo=%s", adError.getFullErrorInfo());
            Set<AdCallback> callbacks = adListeners.get(interstitialUnitId);
            if (CollectionUtils.isEmpty(callbacks)) return;
            for (AdCallback callback : callbacks) {
                if (callback == null) continue;
                // The error text is the code and the description joined with no separator, whereas
                // load failures pass getFullErrorInfo.
                callback.onAdFailedToShow(adError.getCode() + adError.getDesc());
            }
            // A video error ends the display just as a close does, so AdManager gets onAdFinished
            // here too.
            AdManager.getInstance().onAdFinished(interstitialUnitId,activity);
        }
    };

    @Override
    public void loadRewardAd(Activity activity, String adId, AdCallback adCallback) {
        this.rewardUnitId = adId;
        this.activity = activity;
        // Registration uses the stored rewardUnitId, which equals adId at this point.
        registerAdListener(rewardUnitId, adCallback);
        rewardVideoAd = new ATRewardVideoAd(activity, adId);
        rewardVideoAd.setAdListener(rewardListener);
        rewardVideoAd.load();
    }

    @Override
    public boolean isAdReady(Activity activity, String adId) {
        // Readiness comes from AdManager with a true flag. The SDK objects held here are not
        // consulted.
        return AdManager.getInstance().isAdReady(activity,adId,true);
    }

    /**
     * Shared by every ATRewardVideoAd this adapter creates. Handlers look up callbacks under
     * rewardUnitId, which both loadRewardAd and showRewardAd overwrite.
     */
    public ATRewardVideoListener rewardListener = new ATRewardVideoListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            DebugLogger.debug("[ToponAdapter->loadRewardAd->onAdLoaded");
            Set<AdCallback> callbacks = adListeners.get(rewardUnitId);
            if (CollectionUtils.isEmpty(callbacks)) return;
            for (AdCallback callback : callbacks) {
                if (callback == null) continue;
                callback.onAdLoaded();
            }
            // The ATRewardVideoAd object itself is cached. As with interstitials, nothing is
            // cached when no callback is registered.
            cacheAd(rewardUnitId, rewardVideoAd);
        }

        @Override
        public void onRewardedVideoAdFailed(AdError errorCode) {
            DebugLogger.debug("[ToponAdapter->loadRewardAd->onAdFailedToLoad" +
                    "->errorInfo=%s", errorCode.getFullErrorInfo());
            Set<AdCallback> callbacks = adListeners.get(rewardUnitId);
            if (CollectionUtils.isEmpty(callbacks)) return;
            for (AdCallback callback : callbacks) {
                if (callback == null) continue;
                callback.onAdFailedToLoad(errorCode.getFullErrorInfo());
            }
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo entity) {

        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {

        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity) {
            DebugLogger.debug("[ToponAdapter->showRewardAd->onRewardedAdFailedToShow" +
                    "->adErrorInfo=%s", errorCode.getFullErrorInfo());
            Set<AdCallback> callbacks = adListeners.get(rewardUnitId);
            if (CollectionUtils.isEmpty(callbacks)) return;
            for (AdCallback callback : callbacks) {
                if (callback == null) continue;
                // Only the numeric code is forwarded as text, unlike the interstitial path, which
                // adds the description.
                callback.onAdFailedToShow(String.valueOf(errorCode.getCode()));
            }
            AdManager.getInstance().onAdFinished(rewardUnitId,activity);
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo entity) {
            DebugLogger.debug("[ToponAdapter->loadRewardAd->onAdClosed");
            Set<AdCallback> callbacks = adListeners.get(rewardUnitId);
            if (CollectionUtils.isEmpty(callbacks)) return;
            for (AdCallback callback : callbacks) {
                if (callback == null) continue;
                callback.onAdClosed();
            }
            // Closing ends the rewarded display for AdManager. onReward does not call
            // onAdFinished, so a rewarded view ends here or on a play failure.
            AdManager.getInstance().onAdFinished(rewardUnitId,activity);
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
            DebugLogger.debug("[ToponAdapter->loadRewardAd->onAdClicked");
            Set<AdCallback> callbacks = adListeners.get(rewardUnitId);
            if (CollectionUtils.isEmpty(callbacks)) return;
            for (AdCallback callback : callbacks) {
                if (callback == null) continue;
                callback.onAdClicked();
            }
        }

        @Override
        public void onReward(ATAdInfo entity) {
            DebugLogger.debug("[AdmobAdapter->showRewardAd->onUserEarnedReward->%s->%s",
                    entity.getAdsourceId(), entity.getAdNetworkType());
            Set<AdCallback> callbacks = adListeners.get(rewardUnitId);
            if (CollectionUtils.isEmpty(callbacks)) return;
            for (AdCallback callback : callbacks) {
                if (callback == null) continue;
                callback.onUserEarnedReward();
            }
        }
    };


    @Override
    public void loadBannerAd(Activity activity, String bannerId, AdCallback adCallback) {
        this.bannerUnitId = bannerId;
        this.activity = activity;
        registerAdListener(bannerUnitId, adCallback);
        // Each load creates a new ATBannerView and drops the field's reference to the old one,
        // which may still be attached to a container.
        bannerView = new ATBannerView(activity);
        ATNativeBannerConfig atNativeBannerConfig = new ATNativeBannerConfig();
        atNativeBannerConfig.bannerSize = ATNativeBannerSize.BANNER_SIZE_320x50;
        // The unit id and listener are set before loadAd so that the load is for bannerId and its
        // result reaches bannerListener.
        bannerView.setUnitId(bannerId);
        bannerView.setBannerAdListener(bannerListener);
        bannerView.loadAd();
    }

    public ATBannerListener bannerListener = new ATBannerListener() {
        @Override
        public void onBannerLoaded() {
            DebugLogger.debug("[ToponAdapter->loadBannerAd->onAdLoaded");
            // A callback may show the banner and so start the next load, which replaces bannerView.
            ATBannerView loadedView = bannerView;
            Set<AdCallback> callbacks = adListeners.get(bannerUnitId);
            if (CollectionUtils.isEmpty(callbacks)) return;
            for (AdCallback callback : callbacks) {
                if (callback == null) continue;
                callback.onAdLoaded();
            }
            cacheAd(bannerUnitId, loadedView);
        }

        @Override
        public void onBannerFailed(AdError adError) {
            DebugLogger.debug("[ToponAdapter->loadBannerAd->onAdFailedToLoad" +
                    "->adErrorInfo=%s", adError.getFullErrorInfo());
            Set<AdCallback> callbacks = adListeners.get(bannerUnitId);
            if (CollectionUtils.isEmpty(callbacks)) return;
            for (AdCallback callback : callbacks) {
                if (callback == null) continue;
                callback.onAdFailedToLoad(adError.getFullErrorInfo());
            }
        }

        @Override
        public void onBannerClicked(ATAdInfo entity) {
            DebugLogger.debug("[ToponAdapter->loadBannerAd->onAdClicked");
            Set<AdCallback> callbacks = adListeners.get(bannerUnitId);
            if (CollectionUtils.isEmpty(callbacks)) return;
            for (AdCallback callback : callbacks) {
                if (callback == null) continue;
                callback.onAdClicked();
            }
        }

        @Override
        public void onBannerShow(ATAdInfo entity) {
            DebugLogger.debug("[ToponAdapter->loadBannerAd->onAdOpened");
            Set<AdCallback> callbacks = adListeners.get(bannerUnitId);
            if (CollectionUtils.isEmpty(callbacks)) return;
            for (AdCallback callback : callbacks) {
                if (callback == null) continue;
                callback.onAdOpened();
            }
        }

        @Override
        public void onBannerClose(ATAdInfo entity) {
            DebugLogger.debug("[ToponAdapter->loadBannerAd->onAdClosed");
            Set<AdCallback> callbacks = adListeners.get(bannerUnitId);
            if (CollectionUtils.isEmpty(callbacks)) return;
            for (AdCallback callback : callbacks) {
                if (callback == null) continue;
                callback.onAdClosed();
            }
            // Closing a banner reports to AdManager for the stored bannerUnitId and the last
            // stored activity.
            AdManager.getInstance().onAdFinished(bannerUnitId,activity);
        }

        // Auto-refresh successes and failures are not forwarded to callbacks or AdManager.
        @Override
        public void onBannerAutoRefreshed(ATAdInfo entity) {

        }

        @Override
        public void onBannerAutoRefreshFail(AdError adError) {

        }
    };


    @Override
    public void loadNativeAd(Activity activity, String nativeId, AdCallback adCallback) {
        this.nativeUnitId = nativeId;
        this.activity = activity;
        registerAdListener(nativeId, adCallback);
        // The network listener is bound at construction, so load results for this loader go to
        // nativeNetworkListener.
        nativeLoader = new ATNative(activity, nativeId, nativeNetworkListener);

        // The requested size leaves a 10dp gap on each side. For example, with a width of 1080px
        // and density 3, the gap is 30px, the width is 1080 - 60 = 1020 and the height is 1020 -
        // 60 = 960.
        int contentGap = dpToPx(activity,10f);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int adWidth = screenWidth - 2 * contentGap;
        int adHeight = dpToPx(activity,340f) - 2 * contentGap;

        Map<String, Object> localExtra = new HashMap<>();
        // The size goes to the loader in the local extras under key_width and key_height, in
        // pixels.
        localExtra.put("key_width", adWidth);
        localExtra.put("key_height", adHeight);
        nativeLoader.setLocalExtra(localExtra);
        nativeLoader.makeAdRequest();
    }

    public ATNativeNetworkListener nativeNetworkListener = new ATNativeNetworkListener() {
        @Override
        public void onNativeAdLoaded() {
            DebugLogger.debug("[ToponAdapter->loadNativeAd->onAdLoaded");
            Set<AdCallback> callbacks = adListeners.get(nativeUnitId);
            if (CollectionUtils.isEmpty(callbacks)) return;
            for (AdCallback callback : callbacks) {
                if (callback == null) continue;
                callback.onAdLoaded();
            }
            // The ATNative loader is cached, not a NativeAd. showNativeAd later takes the ad out
            // of the loader field with getNativeAd.
            cacheAd(nativeUnitId, nativeLoader);
        }

        @Override
        public void onNativeAdLoadFail(AdError adError) {
            DebugLogger.debug("[ToponAdapter->loadNativeAd->onAdFailedToLoad" +
                    "->errorInfo=%s", adError.getFullErrorInfo());
            Set<AdCallback> callbacks = adListeners.get(nativeUnitId);
            if (CollectionUtils.isEmpty(callbacks)) return;
            for (AdCallback callback : callbacks) {
                if (callback == null) continue;
                callback.onAdFailedToLoad(adError.getFullErrorInfo());
            }
        }
    };


    /**
     * Attached to each NativeAd in showNativeAd, not at load time, so these events only fire for
     * ads that have been shown.
     */
    public ATNativeEventListener nativeEventListener = new ATNativeEventListener() {
        @Override
        public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo entity) {
            // An impression notifies onAdOpened and then reports to AdManager through onAdFinished
            // for the current native unit.
            DebugLogger.debug("[ToponAdapter->loadBannerAd->onAdOpened");
            Set<AdCallback> callbacks = adListeners.get(nativeUnitId);
            if (CollectionUtils.isEmpty(callbacks)) return;
            for (AdCallback callback : callbacks) {
                if (callback == null) continue;
                callback.onAdOpened();
            }
            AdManager.getInstance().onAdFinished(nativeUnitId,activity);
        }

        @Override
        public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo entity) {
            // Clicks go to the callbacks of the current nativeUnitId, which showNativeAd sets to
            // its adId.
            DebugLogger.debug("[ToponAdapter->showNative->onAdClicked");
            Set<AdCallback> callbacks = adListeners.get(nativeUnitId);
            if (CollectionUtils.isEmpty(callbacks)) return;
            for (AdCallback callback : callbacks) {
                if (callback == null) continue;
                callback.onAdClicked();
            }
        }

        // Video progress events on native ads are ignored.
        @Override
        public void onAdVideoStart(ATNativeAdView atNativeAdView) {

        }

        @Override
        public void onAdVideoProgress(ATNativeAdView atNativeAdView, int progress) {

        }

        @Override
        public void onAdVideoEnd(ATNativeAdView atNativeAdView) {

        }
    };

    /**
     * Also attached in showNativeAd. After the view is removed, only onAdClosed is sent and
     * AdManager is not told, because onAdFinished already ran on impression.
     */
    public ATNativeDislikeListener nativeDislikeListener = new ATNativeDislikeListener() {

        @Override
        public void onAdCloseButtonClick(ATNativeAdView nativeAdView, ATAdInfo entity) {
            // Take the closed ad out of its container
            if (nativeAdView.getParent()!= null) {
                ((ViewGroup)nativeAdView.getParent()).removeView(nativeAdView);
            }
            DebugLogger.debug("[ToponAdapter->showNative->onAdClosed");
            Set<AdCallback> callbacks = adListeners.get(nativeUnitId);
            if (CollectionUtils.isEmpty(callbacks)) return;
            for (AdCallback callback : callbacks) {
                if (callback == null) continue;
                callback.onAdClosed();
            }
        }
    };


    @Override
    public void showInterstitialAd(Activity activity, String adId) {
        DebugLogger.debug("[showInterstitialAd->%s",adId);
        // adId is only logged, and the shown ad is the one from the latest loadInterstitialAd.
        // When it is missing or not ready, nothing is shown and no callback fires.
        if (interstitialAd != null && interstitialAd.isAdReady()) {
            interstitialAd.show(activity);
        } else {
            DebugLogger.debug("[ToponAdapter->showInterstitialAd->fail");
        }
    }

    /**
     * Converts density-independent pixels to physical pixels for this activity's display.
     */
    public int dpToPx(Activity activity,float dp){
        float density = activity.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int)(density * dp + 0.5f);
    }


    @Override
    public void showNativeAd(Activity activity, String adId, ViewGroup container) {
        this.nativeUnitId = adId;
        this.activity = activity;
        // nativeLoader is set only by loadNativeAd, so calling this before any native load throws
        // NullPointerException. When the loader has no ad, nothing is added and no callback fires.
        NativeAd nativeAd = nativeLoader.getNativeAd();
        if (nativeAd != null) {
            ATNativeAdView nativeAdView = new ATNativeAdView(activity);
            // The event and dislike listeners are set before rendering and prepare, so impression,
            // click and close events from this view reach the adapter.
            nativeAd.setNativeEventListener(nativeEventListener);
            nativeAd.setDislikeCallbackListener(nativeDislikeListener);
            NativeAdRenderer nativeAdRender = new NativeAdRenderer(activity);
            nativeAd.renderAdView(nativeAdView, nativeAdRender);
            // NativeAdRenderer fills nativeAdView first, and then prepare binds the renderer's
            // content view as the interactive area.
            nativeAd.prepare(nativeAdView, nativeAdRender.getContentView(), null);
            // The container is not cleared, so each successful call adds one more native view to
            // it.
            container.addView(nativeAdView);
        }
    }

    @Override
    public void showBannerAd(Activity activity, String bannerId, int gravity, ViewGroup container) {
        // Storing bannerId sends later bannerListener events to its callbacks. The activity field
        // is left unchanged here.
        this.bannerUnitId = bannerId;
        DebugLogger.debug("[showBannerAd->%s",bannerId);
        // The current bannerView is attached first. When the isContainIxAd check holds, a fresh
        // load starts, and its onAdLoaded calls showBannerAd again with the same container, which
        // attaches the new view and starts another load. The cycle repeats for as long as the
        // check holds and loads succeed.
        container = addBannerViewToContainer(activity, gravity, container);
        if (OffLineUtils.isContainIxAd()) {
            DebugLogger.debug("[showBannerAd->isContainIxAd");
            loadBannerWhenReady(activity, bannerId, gravity, container);
        }
    }

    private void loadBannerWhenReady(Activity activity, String bannerId, int gravity, ViewGroup container) {
        // This callback is a plain listener. If a cluster listener is already registered for
        // bannerId, registerAdListener drops it, and the re-show on load never happens.
        loadBannerAd(activity, bannerId, new AdCallback() {
            @Override
            public void onAdImpression() {

            }

            @Override
            public void onAdFailedToLoad(String error) {

            }

            @Override
            public void onAdFailedToShow(String error) {

            }

            @Override
            public void onAdLoaded() {
                // The container passed on is the one addBannerViewToContainer returned, so a
                // reload re-shows into the same layout and does not create a new FrameLayout.
                showBannerAd(activity, bannerId, gravity, container);
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onUserEarnedReward() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeaveApplication() {

            }
        });
    }

    private ViewGroup addBannerViewToContainer(Activity activity, int gravity, ViewGroup container) {
        DebugLogger.debug("[showBannerAd->addBannerViewToContainer");
        // With no container, a wrap-content FrameLayout is placed at the given gravity over the
        // activity content. Each call with a null container adds another such layout; showBannerAd
        // hands it on to its reloads.
        if (container == null) {
            container = new FrameLayout(activity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, gravity);
            activity.addContentView(container, layoutParams);
        }
        // Clearing first keeps a single banner in the container. Android's addView rejects a child
        // that already has a parent, so bannerView is taken out of an earlier one; before any
        // loadBannerAd there is no bannerView.
        container.removeAllViews();
        // Starting from an empty container, the current banner becomes its only child.
        if (bannerView != null) {
            if (bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
            container.addView(bannerView);
        }
        return container;
    }


    @Override
    public void showRewardAd(Activity activity, String adId) {
        DebugLogger.debug("[showRewardAd->%s",adId);
        this.rewardUnitId = adId;
        this.activity = activity;
        if (rewardVideoAd != null && rewardVideoAd.isAdReady()) {
            rewardVideoAd.show(activity);
        } else {
            DebugLogger.debug("[ToponAdapter->showRewardAd->fail");
        }
    }

    /**
     * The lifecycle hooks are empty. No SDK object, view or listener set is paused or released
     * here.
     */
    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    /**
     * Gives AdManager the loaded object under its unit id. The object can be an ATInterstitial,
     * ATRewardVideoAd, ATBannerView or ATNative, depending on the caller.
     */
    private void cacheAd(String adUnitId, Object adView) {
        AdManager.getInstance().cacheAd(adUnitId, adView);
    }

    // A cluster listener replaces all others; a plain one only replaces the set when no cluster listener is in it
    private void registerAdListener(String unitId, AdCallback adListener) {
        // A missing or empty set is replaced by a new HashSet stored under unitId before the
        // replacement rule runs.
        Set<AdCallback> listenerSet = adListeners.get(unitId);
        if (CollectionUtils.isEmpty(listenerSet)) {
            listenerSet = new HashSet<>();
            adListeners.put(unitId, listenerSet);
        }
        DebugLogger.debug("[ToponAdapter->registerAdListener->size before %d",listenerSet.size());
        // For example, when the set holds cluster listener C, registering a plain listener P
        // leaves {C}. A later cluster listener C2 gives {C2}. With no cluster listener present, P
        // replaces whatever was there, so the set never holds more than one callback.
        if (isClusterListener(adListener) || !hasClusterListener(listenerSet)) {
            listenerSet.clear();
            listenerSet.add(adListener);
        }
        DebugLogger.debug("[ToponAdapter->registerAdListener->size after %d",listenerSet.size());
    }

    private boolean hasClusterListener(Set<AdCallback> callbacks) {
        if (CollectionUtils.isEmpty(callbacks)) return false;
        for (AdCallback callback : callbacks) {
            if (!isClusterListener(callback)) continue;
            return true;
        }
        return false;
    }

    private boolean isClusterListener(AdCallback callback) {
        // The check is made on the runtime class name. An anonymous class, such as the one in
        // loadBannerWhenReady, is named after its enclosing class, so it counts only if that name
        // contains "Cluster". A null callback throws NullPointerException here.
        return callback.getClass().getName().contains("Cluster");
    }

}
