/*
 * Connects the IronSource mediation SDK to the app's AdAdapter interface for interstitial,
 * rewarded video and banner ads; native calls only log. Load and show methods record the current
 * placement for each format in a field and store the caller's AdCallback under that placement in
 * adListeners. They also hand the SDK one shared listener per format, which looks up the callbacks
 * for the current placement and forwards each event to them. Ads reported ready are passed to
 * AdManager's cache. Show failures, interstitial closes and, when a callback exists, rewarded
 * closes also notify AdManager.onAdFinished. Because the placement fields are shared and
 * overwritten, SDK events go to whichever placement of that format was set last, and one banner
 * layout is created lazily, reused, and released in onDestroy.
 */
package app.ads.admob;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.common.util.CollectionUtils;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import mediation.sdk.ads.core.AdAdapter;
import mediation.sdk.ads.core.AdCallback;
import app.ads.mediation.core.manager.AdManager;
import app.analytics.ads.DebugLogger;

public class IronSourceAdapter implements AdAdapter {
    /**
     * Maps a placement id to its callbacks. addAdListener keeps each set to at most one entry, so
     * every forwarding loop below calls at most one callback. A set can hold null, which is why
     * each loop checks for it.
     */
    public Map<String, Set<AdCallback>> adListeners = new ConcurrentHashMap<>();

    /**
     * Holds the last activity passed to loadRewardAd or loadInterstitialAd, and is only read when
     * handing an activity to AdManager.onAdFinished. Banner calls do not update it, so it stays
     * null until one of those loads runs.
     */
    public Activity activity;
    /**
     * Holds the placement of the latest interstitial load or show. The SDK's interstitial
     * callbacks take no placement, so interstitialListener uses this field as the key into
     * adListeners; a later load for another placement redirects events that belong to an earlier
     * one.
     */
    public String interstitialPlacement;
    /**
     * Plays the same role for rewarded video and is set by loadRewardAd and showRewardAd.
     * rewardedListener keys by this field even where the SDK passes a Placement argument.
     */
    public String rewardedPlacement;
    /**
     * Plays the same role for banners and is set by loadBannerAd and showBannerAd.
     */
    public String bannerPlacement;
    /**
     * Holds one banner view shared by all banner placements. It is created on the first load,
     * reused by later loads and shows, and set back to null in onDestroy.
     */
    public IronSourceBannerLayout bannerLayout;

    /**
     * Each loadInterstitialAd call sets this as the SDK's interstitial listener. Every method
     * follows the same pattern: log, look up the callbacks of interstitialPlacement, return if
     * there are none (CollectionUtils.isEmpty is true for null as well as empty), then forward to
     * each non-null callback.
     */
    public InterstitialListener interstitialListener = new InterstitialListener() {
        @Override
        public void onInterstitialAdReady() {
            DebugLogger.debug("[IronSourceAdapter->InterstitialListener->onInterstitialAdReady");
            Set<AdCallback> listeners = adListeners.get(interstitialPlacement);
            if (CollectionUtils.isEmpty(listeners)) {
                return;
            }

            for (AdCallback listener : listeners) {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            // Because of the early return above, the ad is cached only when at least one listener is
            // registered.
            cacheAd(interstitialPlacement, interstitialPlacement);
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
            DebugLogger.debug("[IronSourceAdapter->InterstitialListener->onInterstitialAdLoadFailed->errorCode=%d->errorMessage=%s",
                    ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
            Set<AdCallback> listeners = adListeners.get(interstitialPlacement);
            if (CollectionUtils.isEmpty(listeners)) {
                return;
            }

            for (AdCallback listener : listeners) {
                if (listener != null) {
                    // Callbacks receive only the numeric error code as text; the error message is
                    // only logged.
                    listener.onAdFailedToLoad(String.valueOf(ironSourceError.getErrorCode()));
                }
            }

        }

        @Override
        public void onInterstitialAdOpened() {
            DebugLogger.debug("[IronSourceAdapter->InterstitialListener->onInterstitialAdOpened");
            Set<AdCallback> listeners = adListeners.get(interstitialPlacement);
            if (CollectionUtils.isEmpty(listeners)) {
                return;
            }

            for (AdCallback listener : listeners) {
                if (listener != null) {
                    listener.onAdOpened();
                }
            }
        }

        @Override
        public void onInterstitialAdClosed() {
            // AdManager is told first, before the early return, so it learns of the close even
            // when no callback is registered for the placement.
            AdManager.getInstance().onAdFinished(interstitialPlacement, activity);

            DebugLogger.debug("[IronSourceAdapter->InterstitialListener->onInterstitialAdClosed");
            Set<AdCallback> listeners = adListeners.get(interstitialPlacement);
            if (CollectionUtils.isEmpty(listeners)) {
                return;
            }

            for (AdCallback listener : listeners) {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        }

        @Override
        public void onInterstitialAdShowSucceeded() {
            DebugLogger.debug("[IronSourceAdapter->InterstitialListener->onInterstitialAdShowSucceeded");

            Set<AdCallback> listeners = adListeners.get(interstitialPlacement);
            if (CollectionUtils.isEmpty(listeners)) {
                return;
            }

            for (AdCallback listener : listeners) {
                if (listener != null) {
                    // onInterstitialAdOpened reports the open; a show that succeeded is the
                    // ad's impression.
                    listener.onAdImpression();
                }
            }
        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
            // As with a close, AdManager is told before the early return, so a failed show ends
            // the ad for it whether or not a callback exists.
            AdManager.getInstance().onAdFinished(interstitialPlacement, activity);

            DebugLogger.debug("[IronSourceAdapter->InterstitialListener->onInterstitialAdShowFailed->errorCode=%d->errorMessage=%s",
                    ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());

            Set<AdCallback> listeners = adListeners.get(interstitialPlacement);
            if (CollectionUtils.isEmpty(listeners)) {
                return;
            }

            for (AdCallback listener : listeners) {
                if (listener != null) {
                    listener.onAdFailedToShow(String.valueOf(ironSourceError.getErrorCode()));
                }
            }
        }

        @Override
        public void onInterstitialAdClicked() {
            DebugLogger.debug("[IronSourceAdapter->InterstitialListener->onInterstitialAdClicked");

            Set<AdCallback> listeners = adListeners.get(interstitialPlacement);
            if (CollectionUtils.isEmpty(listeners)) {
                return;
            }

            for (AdCallback listener : listeners) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        }
    };

    /**
     * registerRewardedListener sets this as the SDK's rewarded listener on each loadRewardAd. No
     * explicit load call is made for rewarded video, so the asynchronous onAdLoaded comes from
     * onRewardedVideoAvailabilityChanged.
     */
    public RewardedVideoListener rewardedListener = new RewardedVideoListener() {
        @Override
        public void onRewardedVideoAdOpened() {
            DebugLogger.debug("[IronSourceAdapter->RewardedVideoListener->onRewardedVideoAdOpened");
            Set<AdCallback> listeners = adListeners.get(rewardedPlacement);
            if (CollectionUtils.isEmpty(listeners)) {
                return;
            }

            for (AdCallback listener : listeners) {
                if (listener != null) {
                    listener.onAdOpened();
                }
            }
        }

        @Override
        public void onRewardedVideoAdClosed() {
            DebugLogger.debug("[IronSourceAdapter->RewardedVideoListener->onRewardedVideoAdClosed");
            Set<AdCallback> listeners = adListeners.get(rewardedPlacement);
            if (CollectionUtils.isEmpty(listeners)) {
                return;
            }

            for (AdCallback listener : listeners) {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            // This line follows the early return, so unlike the interstitial close path, AdManager
            // hears of a rewarded close only when a callback is registered for rewardedPlacement.
            AdManager.getInstance().onAdFinished(rewardedPlacement, activity);
        }

        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
            DebugLogger.debug("[IronSourceAdapter->RewardedVideoListener->onRewardedVideoAvailabilityChanged isReady =" + available);
            // A change to unavailable is ignored, and callbacks get no failure for it. A capped
            // placement is neither cached nor reported as loaded.
            if (available) {
                if(!isPlacementCapped(rewardedPlacement)) {
                    // Caching runs before the listener check, so it happens even when no listener
                    // is registered.
                    cacheAd(rewardedPlacement, rewardedPlacement);

                    Set<AdCallback> listeners = adListeners.get(rewardedPlacement);
                    if (CollectionUtils.isEmpty(listeners)) {
                        return;
                    }

                    for (AdCallback listener : listeners) {
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                    }
                }
            }
        }

        // Start and end are only logged; callbacks learn of the video through the opened, rewarded
        // and closed events.
        @Override
        public void onRewardedVideoAdStarted() {
            DebugLogger.debug("[IronSourceAdapter->RewardedVideoListener->onRewardedVideoAdStarted");
        }

        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            DebugLogger.debug("[IronSourceAdapter->RewardedVideoListener->onRewardedVideoAdRewarded");

            // The Placement argument is not read; the reward goes to the callbacks of
            // rewardedPlacement.
            Set<AdCallback> listeners = adListeners.get(rewardedPlacement);
            if (CollectionUtils.isEmpty(listeners)) {
                return;
            }

            for (AdCallback listener : listeners) {
                if (listener != null) {
                    listener.onUserEarnedReward();
                }
            }
        }

        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
            // AdManager is told before the early return, so it hears of the failed show even
            // without a callback.
            AdManager.getInstance().onAdFinished(rewardedPlacement, activity);

            DebugLogger.debug("[IronSourceAdapter->RewardedVideoListener->onRewardedVideoAdShowFailed->errorCode=%d->errorMessage=%s",
                    ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());

            Set<AdCallback> listeners = adListeners.get(rewardedPlacement);
            if (CollectionUtils.isEmpty(listeners)) {
                return;
            }

            for (AdCallback listener : listeners) {
                if (listener != null) {
                    listener.onAdFailedToShow(String.valueOf(ironSourceError.getErrorCode()));
                }
            }
        }

        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
            DebugLogger.debug("[IronSourceAdapter->RewardedVideoListener->onRewardedVideoAdClicked");
            Set<AdCallback> listeners = adListeners.get(rewardedPlacement);
            if (CollectionUtils.isEmpty(listeners)) {
                return;
            }

            for (AdCallback listener : listeners) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        }

        @Override
        public void onRewardedVideoAdEnded() {
            DebugLogger.debug("[IronSourceAdapter->RewardedVideoListener->onRewardedVideoAdEnded");
        }
    };

    /**
     * Each loadBannerAd sets this on the shared banner layout. A presented banner screen maps to
     * onAdOpened, a dismissed one to onAdClosed, and leaving the app to onAdLeaveApplication;
     * banners never call onAdImpression.
     */
    public BannerListener bannerListener = new BannerListener() {
        @Override
        public void onBannerAdLoaded() {
            DebugLogger.debug("[IronSourceAdapter->BannerListener->onBannerAdLoaded");
            Set<AdCallback> listeners = adListeners.get(bannerPlacement);
            if (CollectionUtils.isEmpty(listeners)) {
                return;
            }

            for (AdCallback listener : listeners) {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            // Caching follows the listener check, so it is skipped when no listener is
            // registered.
            cacheAd(bannerPlacement,bannerLayout);
        }

        @Override
        public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
            DebugLogger.debug("[IronSourceAdapter->BannerListener->onBannerAdLoadFailed->errorCode=%d->errorMessage=%s",
                    ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
            Set<AdCallback> listeners = adListeners.get(bannerPlacement);
            if (CollectionUtils.isEmpty(listeners)) {
                return;
            }

            for (AdCallback listener : listeners) {
                if (listener != null) {
                    listener.onAdFailedToLoad(String.valueOf(ironSourceError.getErrorCode()));
                }
            }
        }

        @Override
        public void onBannerAdClicked() {
            DebugLogger.debug("[IronSourceAdapter->BannerListener->onBannerAdClicked");

            Set<AdCallback> listeners = adListeners.get(bannerPlacement);
            if (CollectionUtils.isEmpty(listeners)) {
                return;
            }

            for (AdCallback listener : listeners) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        }

        @Override
        public void onBannerAdScreenPresented() {
            DebugLogger.debug("[IronSourceAdapter->BannerListener->onBannerAdScreenPresented");

            Set<AdCallback> listeners = adListeners.get(bannerPlacement);
            if (CollectionUtils.isEmpty(listeners)) {
                return;
            }

            for (AdCallback listener : listeners) {
                if (listener != null) {
                    listener.onAdOpened();
                }
            }

        }

        @Override
        public void onBannerAdScreenDismissed() {
            DebugLogger.debug("[IronSourceAdapter->BannerListener->onBannerAdScreenDismissed");
            Set<AdCallback> listeners = adListeners.get(bannerPlacement);
            if (CollectionUtils.isEmpty(listeners)) {
                return;
            }

            for (AdCallback listener : listeners) {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        }

        @Override
        public void onBannerAdLeftApplication() {
            DebugLogger.debug("[IronSourceAdapter->BannerListener->onBannerAdLeftApplication");

            Set<AdCallback> listeners = adListeners.get(bannerPlacement);
            if (CollectionUtils.isEmpty(listeners)) {
                return;
            }

            for (AdCallback listener : listeners) {
                if (listener != null) {
                    listener.onAdLeaveApplication();
                }
            }
        }


    };

    @Override
    public void initSdk(final Activity activity, String appKey) {
        // Initializes all three formats this adapter serves in one call; the activity and appKey
        // go straight to the SDK.
        IronSource.init(activity, appKey, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.BANNER);
    }

    @Override
    public boolean isAdReady(Activity activity, String placement) {
        // Readiness comes from AdManager rather than from an SDK query; the activity and placement
        // are passed through with a fixed true flag.
        return AdManager.getInstance().isAdReady(activity, placement, true);
    }

    @Override
    public void loadRewardAd(Activity activity, String placementId, AdCallback listener) {
        // Nothing here asks the SDK to load. Availability is checked once now, and later changes
        // reach rewardedListener. Worked case: if a video is already available and placement "p"
        // is not capped, "p" is cached and the passed listener gets onAdLoaded at once; otherwise
        // it waits for onRewardedVideoAvailabilityChanged(true).
        this.activity = activity;
        rewardedPlacement = placementId;
        if(isRewardedVideoAvailable()) {
            if(!isPlacementCapped(placementId)) {
                cacheAd(placementId, placementId);
                if (listener != null) {
                    // This immediate call goes to the passed listener directly, so it fires even
                    // if addAdListener then declines to store that listener.
                    listener.onAdLoaded();
                }
            }
        }

        // Registration happens on every call and sets the same rewardedListener object on the SDK
        // each time.
        registerRewardedListener(listener, placementId, activity);
    }

    /**
     * The placement id is the cache key. Interstitial and rewarded paths store the placement
     * string itself as the ad, while banners store the layout.
     */
    private void cacheAd(String placementId, Object ad) { AdManager.getInstance().cacheAd(placementId, ad); }

    private boolean  isPlacementCapped(String placementId){
        // Capping is checked per placement, so an available video can still be withheld for one
        // placement while offered for another.
        return IronSource.isRewardedVideoPlacementCapped(placementId);
    }

    private boolean isRewardedVideoAvailable() { return IronSource.isRewardedVideoAvailable(); }

    /**
     * The activity parameter is not used; only the callback and the placement are stored.
     */
    private void registerRewardedListener(AdCallback listener, String placementId, Activity activity){
        addAdListener(placementId, listener);
        IronSource.setRewardedVideoListener(rewardedListener);
    }

    @Override
    public void loadInterstitialAd(Activity activity, String placementId, AdCallback listener) {
        // The fields and callback are set before loadInterstitial, so the ready or failed event
        // that follows finds this placement and its callback.
        interstitialPlacement = placementId;
        this.activity = activity;
        addAdListener(placementId, listener);
        IronSource.setInterstitialListener(interstitialListener);
        IronSource.loadInterstitial();
    }

    @Override
    public void loadNativeAd(Activity activity, String placement, AdCallback listener) {
        // The method only logs; the listener is never called, for success or failure.
        DebugLogger.debug("[IronSourceAdapter->loadNativeAd->The platform does not support native types");
    }

    @Override
    public void showNativeAd(Activity activity, String placement, ViewGroup adViewGroup) {
        DebugLogger.debug("[IronSourceAdapter->loadNativeAd->The platform does not support native types");
    }

    @Override
    public void loadBannerAd(Activity activity, String placement, AdCallback listener) {
        bannerPlacement = placement;
        // The layout is created once at the standard banner size, so a later load for another
        // placement loads into the same view.
        if(bannerLayout == null) {
            bannerLayout = IronSource.createBanner(activity, ISBannerSize.BANNER);
        }
        addAdListener(placement, listener);
        // Each load sets the listener again, and it is the same bannerListener object every time.
        bannerLayout.setBannerListener(bannerListener);
        IronSource.loadBanner(bannerLayout, placement);
    }

    /**
     * showBannerAd uses this when no layout exists yet. Only onAdLoaded does anything. This
     * anonymous class is named IronSourceAdapter$N, which fails the name test in
     * isClusterListener, so addAdListener stores it only when no cluster listener is already
     * registered for the placement.
     */
    private void loadAndShowBanner(final Activity activity, final String placementId, final int gravity, final ViewGroup adViewGroup) {
        loadBannerAd(activity, placementId, new AdCallback() {

            @Override
            public void onAdLoaded() {
                // On load the layout exists and adViewGroup is non-null, so the re-entered
                // showBannerAd takes the reuse branch: it detaches the layout and adds it to the
                // same container again.
                showBannerAd(activity, placementId, gravity, adViewGroup);
            }

            @Override
            public void onAdClicked() {}

            @Override
            public void onAdClosed() {}

            @Override
            public void onAdFailedToLoad(String error) {}

            @Override
            public void onAdFailedToShow(String error) {}

            @Override
            public void onAdImpression() {}

            @Override
            public void onAdLeaveApplication() {}

            @Override
            public void onAdOpened() {}

            @Override
            public void onUserEarnedReward() {}
        });
    }

    @Override
    public void showRewardAd(final Activity activity, String placement) {
        rewardedPlacement = placement;
        // Unlike showInterstitialAd, no readiness check is made before asking the SDK to show.
        IronSource.showRewardedVideo(placement);
    }

    @Override
    public void showInterstitialAd(Activity activity, String placementId) {
        this.interstitialPlacement = placementId;
        // If no interstitial is ready, the call does nothing and no callback is told.
        if (IronSource.isInterstitialReady()){
            IronSource.showInterstitial(placementId);
        }
    }

    @Override
    public void showBannerAd(final Activity activity, final String placementId, final int gravity, ViewGroup adViewGroup) {
        bannerPlacement = placementId;
        // With no container, a new wrap-content FrameLayout is laid over the activity content and
        // positioned by gravity. For example, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL puts the
        // banner at the bottom centre. Each such call adds another container.
        if (adViewGroup == null) {
            adViewGroup = new FrameLayout(activity);
            activity.addContentView(adViewGroup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        }

        if (bannerLayout == null) {
            // loadBannerAd creates bannerLayout synchronously, so it is already non-null at the
            // addView below, even before the ad itself has loaded.
            loadAndShowBanner(activity, placementId, gravity,adViewGroup);
        } else {
            // An Android view can have only one parent, and addView throws if the child already
            // has one, so the layout is detached from any earlier container first.
            if(bannerLayout.getParent() != null) {
                ((ViewGroup)bannerLayout.getParent()).removeView(bannerLayout);
            }
        }

        // Clearing the container first leaves the banner as its only child.
        adViewGroup.removeAllViews();
        adViewGroup.addView(bannerLayout);
    }

    @Override
    public void onResume(Activity activity) {
        // Lifecycle calls are passed to the SDK for the given activity.
        IronSource.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        IronSource.onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        // Only the banner is released here; interstitial and rewarded state stays with the SDK.
        // A later banner load or show makes a new layout.
        if (bannerLayout != null) {
            IronSource.destroyBanner(bannerLayout);
            bannerLayout = null;
        }
    }


    // A cluster listener always replaces the registered ones; other listeners
    // only replace them while no cluster listener is registered.
    private void addAdListener(String placementId , AdCallback listener) {
        Set<AdCallback> listeners = adListeners.get(placementId);
        // isEmpty is true both for a missing set and for an empty one; either way a fresh set is
        // put under the placement.
        if (CollectionUtils.isEmpty(listeners)) {
            listeners = new HashSet<>();
            adListeners.put(placementId, listeners);
        }

        DebugLogger.debug("[IronSourceAdapter->registerAdListener->size before %d", listeners.size());
        // The set is cleared before the single add, so it never holds more than one callback.
        // Worked cases: {A} with new B, neither a cluster listener, becomes {B}; {ClusterX} with
        // new B stays {ClusterX}; {A} with new ClusterY becomes {ClusterY}.
        if (isClusterListener(listener) || !containsClusterListener(listeners)) {
            listeners.clear();
            listeners.add(listener);
        }
        DebugLogger.debug("[IronSourceAdapter->registerAdListener->size after %d", listeners.size());
    }

    private boolean containsClusterListener(Set<AdCallback> adListeners) {
        // A null or empty set cannot contain a cluster listener.
        if (CollectionUtils.isEmpty(adListeners)) {
            return false;
        }
        for (AdCallback listener : adListeners) {
            if (isClusterListener(listener)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A callback matches when its runtime class name contains "Cluster". Nested and anonymous
     * classes declared inside such a class match too, because their names begin with the enclosing
     * class's name. A null listener never matches.
     */
    private boolean isClusterListener(AdCallback listener) {
        if (listener == null) {
            return false;
        }
        String className = listener.getClass().getName();
        return className.contains("Cluster");
    }
}
