/*
 * Bridges the AppLovin MAX SDK to the app's AdAdapter contract for interstitial, rewarded and
 * banner ads, while native requests only log. Each load records the placement in a per-format unit
 * id field, registers the caller's AdCallback in adListeners under it and starts an SDK load; the
 * three shared SDK listener objects read that same field to find whom to notify. Loaded ads go to
 * AdManager's cache, and hidden or failed displays report onAdFinished to AdManager. Since loads
 * and shows overwrite those fields, SDK events for a format reach the placement last loaded or
 * shown for it.
 */
package app.ads.admob;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.gms.common.util.CollectionUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import mediation.sdk.ads.core.AdAdapter;
import mediation.sdk.ads.core.AdCallback;
import app.analytics.ads.DebugLogger;
import app.ads.mediation.core.manager.AdManager;

/**
 * Holds one SDK ad object and one SDK listener object per format, so only one interstitial, one
 * rewarded and one banner placement is tracked at a time.
 */
public class ApplovinMaxAdapter implements AdAdapter {

        /**
         * Rebuilt on every loadInterstitialAd; showInterstitialAd shows only this latest instance.
         */
        public MaxInterstitialAd interstitialAd;
        /**
         * Null until the first banner load, reused while the placement stays the same, and
         * destroyed and cleared in onDestroy.
         */
        public MaxAdView bannerAdView;
        /**
         * Set by loadRewardAd; showRewardAd does nothing while it is null or not ready.
         */
        public MaxRewardedAd rewardedAd;

        /**
         * Last activity passed to an interstitial or rewarded load or show, handed to
         * AdManager.onAdFinished and cleared in onDestroy; banner calls never set it.
         */
        public Activity activity;
        /**
         * These fields pick the listener set for SDK events; the adUnitId argument that
         * onAdLoadFailed receives is never used for the lookup.
         */
        public String interstitialAdUnitId;
        public String rewardedAdUnitId;
        public String bannerAdUnitId;

        /**
         * Maps a placement to its callbacks; registerAdListener keeps at most one callback in each
         * set, and the sets are plain HashSets stored inside the concurrent map.
         */
        public Map<String, Set<AdCallback>> adListeners = new ConcurrentHashMap<>();

        /**
         * Shared by every MaxInterstitialAd this adapter creates; each event fans out to the
         * callbacks registered under interstitialAdUnitId, skipping null entries.
         */
        public MaxAdListener interstitialListener = new MaxAdListener() {

            @Override
            public void onAdLoaded(MaxAd ad) {
                DebugLogger.debug("[ApplovinMaxAdapter->loadInterstitialAd->onAdLoaded");

                Set<AdCallback> listeners = adListeners.get(interstitialAdUnitId);
                // With no listener registered, the handler returns early, so cacheAd and
                // onAdFinished below are skipped as well.
                if (CollectionUtils.isEmpty(listeners)) {
                    return;
                }
                for (AdCallback listener : listeners) {
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                }
                // The ad is cached only after every listener has been told the ad loaded.
                cacheAd(interstitialAdUnitId, ad);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, int errorCode) {
                DebugLogger.debugFormat("[ApplovinMaxAdapter->loadInterstitialAd->onAdFailedToLoad->errorCode=%d", errorCode);

                Set<AdCallback> listeners = adListeners.get(interstitialAdUnitId);
                if (CollectionUtils.isEmpty(listeners)) {
                    return;
                }
                for (AdCallback listener : listeners) {
                    if (listener != null) {
                        // String.valueOf keeps the numeric code as text, so an errorCode of -1
                        // reaches callbacks as "-1".
                        listener.onAdFailedToLoad(String.valueOf(errorCode));
                    }
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                DebugLogger.debug("[ApplovinMaxAdapter->loadInterstitialAd->onAdOpened");

                Set<AdCallback> listeners = adListeners.get(interstitialAdUnitId);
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
            public void onAdDisplayFailed(MaxAd maxAd, int errorCode) {
                DebugLogger.debug("[ApplovinMaxAdapter->showRewardAd->onRewardedAdFailedToShow");
                Set<AdCallback> listeners = adListeners.get(interstitialAdUnitId);
                if (CollectionUtils.isEmpty(listeners)) {
                    return;
                }
                for (AdCallback listener : listeners) {
                    if (listener != null) {
                        listener.onAdFailedToShow(String.valueOf(errorCode));
                    }
                }

                // A failed display ends the ad's turn in AdManager as closing does, but only when
                // a callback is registered, because the empty check above returns first.
                AdManager.getInstance().onAdFinished(interstitialAdUnitId, activity);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                DebugLogger.debug("[ApplovinMaxAdapter->loadInterstitialAd->onAdClosed");

                Set<AdCallback> listeners = adListeners.get(interstitialAdUnitId);
                if (CollectionUtils.isEmpty(listeners)) {
                    return;
                }
                for (AdCallback listener : listeners) {
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }

                // Runs after every callback has heard onAdClosed and passes the stored activity,
                // which is null once onDestroy has run.
                AdManager.getInstance().onAdFinished(interstitialAdUnitId, activity);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                DebugLogger.debug("[ApplovinMaxAdapter->loadInterstitialAd->onAdClicked");
                Set<AdCallback> listeners = adListeners.get(interstitialAdUnitId);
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
         * Routes by rewardedAdUnitId with the same pattern as the interstitial listener, adding
         * the reward event.
         */
        public MaxRewardedAdListener rewardedListener = new MaxRewardedAdListener() {

            @Override
            public void onAdLoaded(MaxAd ad) {

                DebugLogger.debug("[ApplovinMaxAdapter->loadRewardAd->onAdLoaded");

                Set<AdCallback> listeners = adListeners.get(rewardedAdUnitId);
                if (CollectionUtils.isEmpty(listeners)) {
                    return;
                }
                for (AdCallback listener : listeners) {
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                }
                // As with interstitials, the ad is cached only when a callback exists for the
                // placement.
                cacheAd(rewardedAdUnitId, ad);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, int errorCode) {
                DebugLogger.debugFormat("[ApplovinMaxAdapter->loadRewardAd->onAdFailedToLoad->errorCode=%d", errorCode);
                Set<AdCallback> listeners = adListeners.get(rewardedAdUnitId);
                if (CollectionUtils.isEmpty(listeners)) {
                    return;
                }
                for (AdCallback listener : listeners) {
                    if (listener != null) {
                        listener.onAdFailedToLoad(String.valueOf(errorCode));
                    }
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                DebugLogger.debug("[ApplovinMaxAdapter->loadRewardAd->onAdOpened");

                Set<AdCallback> listeners = adListeners.get(rewardedAdUnitId);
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
            public void onAdDisplayFailed(MaxAd maxAd, int errorCode) {
                DebugLogger.debug("[ApplovinMaxAdapter->showRewardAd->onRewardedAdFailedToShow");
                Set<AdCallback> listeners = adListeners.get(rewardedAdUnitId);
                if (CollectionUtils.isEmpty(listeners)) {
                    return;
                }
                for (AdCallback listener : listeners) {
                    if (listener != null) {
                        listener.onAdFailedToShow(String.valueOf(errorCode));
                    }
                }

                // A failed or hidden rewarded ad is reported to AdManager only after the callbacks
                // run, and only if any are registered.
                AdManager.getInstance().onAdFinished(rewardedAdUnitId, activity);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                DebugLogger.debug("[ApplovinMaxAdapter->loadRewardAd->onAdClosed");
                Set<AdCallback> listeners = adListeners.get(rewardedAdUnitId);
                if (CollectionUtils.isEmpty(listeners)) {
                    return;
                }
                for (AdCallback listener : listeners) {
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }

                AdManager.getInstance().onAdFinished(rewardedAdUnitId, activity);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                DebugLogger.debug("[ApplovinMaxAdapter->loadRewardAd->onAdClicked");
                Set<AdCallback> listeners = adListeners.get(rewardedAdUnitId);
                if (CollectionUtils.isEmpty(listeners)) {
                    return;
                }
                for (AdCallback listener : listeners) {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            }

            // Video start and completion reach no callback; the reward reaches callbacks only
            // through onUserRewarded.
            @Override
            public void onRewardedVideoStarted(MaxAd ad) {

            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {

            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                DebugLogger.debugFormat("[AdmobAdapter->showRewardAd->onUserEarnedReward->%s->%s", ad.getAdUnitId(), ad.getNetworkName());
                // The amount and label in reward are not passed on; callbacks only learn that a
                // reward was earned.
                Set<AdCallback> listeners = adListeners.get(rewardedAdUnitId);
                if (CollectionUtils.isEmpty(listeners)) {
                    return;
                }
                for (AdCallback listener : listeners) {
                    if (listener != null) {
                        listener.onUserEarnedReward();
                    }
                }
            }
        };

    /**
     * Routes banner events by bannerAdUnitId, using the same empty-check, notify, then cache or
     * finish order as the other two listeners.
     */
    public MaxAdViewAdListener bannerListener = new MaxAdViewAdListener() {

        @Override
        public void onAdLoaded(MaxAd ad) {
            DebugLogger.debug("[ApplovinMaxAdapter->loadBannerAd->onAdLoaded");

            Set<AdCallback> listeners = adListeners.get(bannerAdUnitId);
            if (CollectionUtils.isEmpty(listeners)) {
                return;
            }
            for (AdCallback listener : listeners) {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
            // The loaded banner is cached under the current banner placement once the callbacks
            // have run.
            cacheAd(bannerAdUnitId, ad);
        }

        @Override
        public void onAdLoadFailed(String adUnitId, int errorCode) {
            DebugLogger.debugFormat("[ApplovinMaxAdapter->loadBannerAd->onAdFailedToLoad->errorCode=%d", errorCode);
            Set<AdCallback> listeners = adListeners.get(bannerAdUnitId);
            if (CollectionUtils.isEmpty(listeners)) {
                return;
            }
            for (AdCallback listener : listeners) {
                if (listener != null) {
                    listener.onAdFailedToLoad(String.valueOf(errorCode));
                }
            }
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            DebugLogger.debug("[ApplovinMaxAdapter->loadBannerAd->onAdOpened");

            Set<AdCallback> listeners = adListeners.get(bannerAdUnitId);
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
        public void onAdDisplayFailed(MaxAd maxAd, int errorCode) {
            DebugLogger.debug("[ApplovinMaxAdapter->loadBannerAd->onRewardedAdFailedToShow");
            Set<AdCallback> listeners = adListeners.get(bannerAdUnitId);
            if (CollectionUtils.isEmpty(listeners)) {
                return;
            }
            for (AdCallback listener : listeners) {
                if (listener != null) {
                    listener.onAdFailedToShow(String.valueOf(errorCode));
                }
            }

            // Banner calls never set activity, so this passes whatever an interstitial or rewarded
            // call last stored, or null.
            AdManager.getInstance().onAdFinished(bannerAdUnitId, activity);
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            DebugLogger.debug("[ApplovinMaxAdapter->loadBannerAd->onAdClosed");
            Set<AdCallback> listeners = adListeners.get(bannerAdUnitId);
            if (CollectionUtils.isEmpty(listeners)) {
                return;
            }
            for (AdCallback listener : listeners) {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            AdManager.getInstance().onAdFinished(bannerAdUnitId, activity);
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            DebugLogger.debug("[ApplovinMaxAdapter->loadBannerAd->onAdClicked");
            Set<AdCallback> listeners = adListeners.get(bannerAdUnitId);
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
        public void onAdExpanded(MaxAd ad) {

        }

        @Override
        public void onAdCollapsed(MaxAd ad) {

        }
    };


    /**
     * Only logs; the callback is never called, so a caller waiting on it receives no event.
     */
    @Override
    public void loadNativeAd(Activity activity, String placementId, AdCallback listener) {
        DebugLogger.debug("[ApplovinMaxAdapter->loadNativeAd->The platform does not support native types");
    }

    /**
     * Placement and activity are stored before loading so rewardedListener routes this load's
     * events to listener.
     */
    @Override
    public void loadRewardAd(Activity activity, String placementId, AdCallback listener) {
        this.rewardedAdUnitId = placementId;
        this.activity = activity;
        registerAdListener(placementId, listener);
        // Obtained through the SDK's getInstance rather than constructed as interstitials are; the
        // listener is set again before every load.
        rewardedAd = MaxRewardedAd.getInstance(placementId, activity);
        rewardedAd.setListener(rewardedListener);
        rewardedAd.loadAd();
    }

    /**
     * Unlike the other loads, this leaves activity untouched and may reuse the existing view.
     */
    @Override
    public void loadBannerAd(final Activity activity, final String placementId, AdCallback listener) {
        registerAdListener(placementId, listener);
        // A view loads the placement it was made for, so a load for another placement than the
        // last one makes a new view. bannerAdUnitId follows the latest placement.
        if(bannerAdView == null || !placementId.equals(bannerAdUnitId)){
            // Loading placement A twice reuses one view; loading A and then B builds a new view
            // for B.
            bannerAdView = new MaxAdView(placementId, activity);
        }
        // Assigned after the check so the comparison above still sees the previous placement.
        bannerAdUnitId = placementId;
        bannerAdView.setListener(bannerListener);
        bannerAdView.loadAd();
    }
    /**
     * Puts bannerAdView into container. When container is null, a wrap-content FrameLayout placed
     * by gravity is added over the activity's content. With no view yet, a load is started that
     * shows the banner again once it loads.
     */
    @Override
    public void showBannerAd(Activity activity, String adUnitId, int gravity, ViewGroup container) {
        if (container == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity);
            container = new FrameLayout(activity);
            activity.addContentView(container, params);
        }
        // loadAndShowBanner calls loadBannerAd at once, and that assigns bannerAdView, so the view
        // is non-null by the addView below even before the ad has loaded.
        if(bannerAdView == null){
            loadAndShowBanner(activity, adUnitId, gravity,container);
        }else if(bannerAdView.getParent() != null) {
            ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
        }
        // A view may have only one parent, so it is detached from any earlier parent above and the
        // target is emptied before adding; otherwise addView would throw IllegalStateException.
        container.removeAllViews();
        container.addView(bannerAdView);
    }

    /**
     * The inline callback acts only on onAdLoaded. Its class name contains no "Cluster", so
     * registerAdListener keeps it only when no Cluster callback is registered for the placement.
     */
    private void loadAndShowBanner(final Activity activity, final String adUnitId, int gravity, ViewGroup container) {
        loadBannerAd(activity, adUnitId, new AdCallback() {
            @Override
            public void onAdLoaded() {
                // On this second call bannerAdView already has container as parent, so it is
                // detached, container is cleared and the view is added back.
                showBannerAd(activity, adUnitId,gravity,container);
            }

            @Override
            public void onAdFailedToLoad(String errorCode) {

            }

            @Override
            public void onAdFailedToShow(String errorCode) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeaveApplication() {

            }

            @Override
            public void onAdImpression() {

            }

            @Override
            public void onUserEarnedReward() {

            }
        });
    }

    /**
     * A fresh MaxInterstitialAd is built per call, so an earlier loaded but unshown interstitial
     * can no longer be shown through this adapter.
     */
    @Override
    public void loadInterstitialAd(Activity activity, String placementId, AdCallback listener) {
        interstitialAdUnitId = placementId;
        this.activity = activity;
        registerAdListener(placementId, listener);
        interstitialAd = new MaxInterstitialAd(placementId, activity);
        interstitialAd.setListener(interstitialListener);
        interstitialAd.loadAd();
    }

    @Override
    public void showNativeAd(Activity activity, String placementId, ViewGroup container) {
        DebugLogger.debug("[ApplovinMaxAdapter->showNativeAd->The platform does not support native types");
    }

    /**
     * Overwrites rewardedAdUnitId before showing, so events go to placementId's callbacks even if
     * another placement was loaded last, while the ad shown is still the last loaded rewardedAd.
     */
    @Override
    public void showRewardAd(Activity activity, String placementId) {
        this.rewardedAdUnitId = placementId;
        this.activity = activity;
        // When the ad is not ready, nothing is shown and no callback fires.
        if (rewardedAd != null && rewardedAd.isReady()) {
            rewardedAd.showAd();
        }
    }

    /**
     * Same routing rule as showRewardAd. If the ad is not ready, nothing is shown and no
     * callback fires.
     */
    @Override
    public void showInterstitialAd(Activity activity, String placementId) {
        this.interstitialAdUnitId = placementId;
        this.activity = activity;

        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.showAd();
        }
    }


    /**
     * Readiness comes from AdManager, not from the SDK objects held here.
     */
    @Override
    public boolean isAdReady(Activity context, String placementId) {
        return AdManager.getInstance().isAdReady(context, placementId, true);
    }

    /**
     * Stores the loaded MaxAd in AdManager under unitId; the listeners call this only after
     * notifying their callbacks.
     */
    private void cacheAd(String unitId, Object obj) {
        AdManager.getInstance().cacheAd(unitId, obj);
    }

    /**
     * Keeps at most one callback per placement: the new one replaces the set unless the set holds
     * a callback whose class name contains "Cluster" and the new one does not. Example: with
     * Cluster callback C stored, registering plain P leaves {C}, and registering another Cluster
     * callback C2 gives {C2}; with only P stored, any new callback replaces it.
     */
    private void registerAdListener(String placementId, AdCallback listener) {
        Set<AdCallback> listeners = adListeners.get(placementId);
        // An empty or absent set is swapped for a new one in the map, so a set is always present
        // for the placement after this step.
        if (CollectionUtils.isEmpty(listeners)) {
            listeners = new HashSet<>();
            adListeners.put(placementId, listeners);
        }
        DebugLogger.debugFormat("[ApplovinMaxAdapter->registerAdListener->size before %d", listeners.size());
        // listener must be non-null here, since isClusterListener reads its class.
        if (isClusterListener(listener) || !containsClusterListener(listeners)) {
            listeners.clear();
            listeners.add(listener);
        }
        DebugLogger.debugFormat("[ApplovinMaxAdapter->registerAdListener->size after %d", listeners.size());
    }

    /**
     * Returns false for an empty or null set, otherwise true as soon as one member matches.
     */
    private boolean containsClusterListener(Set<AdCallback> listeners) {
        if (CollectionUtils.isEmpty(listeners)) {
            return false;
        }

        for (AdCallback listener : listeners) {
            if (isClusterListener(listener)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches on the fully qualified class name, so anonymous or nested classes declared inside a
     * class whose name contains "Cluster" count as well.
     */
    private boolean isClusterListener(AdCallback listener) {
        return listener.getClass().getName().contains("Cluster");
    }

    /**
     * The mediation provider is set before initializeSdk. key is not used here.
     */
    @Override
    public void initSdk(Activity activity, String key) {
        AppLovinSdk.getInstance(activity).setMediationProvider("max");
        // The init listener is empty, so nothing in this class waits for onSdkInitialized before
        // loading.
        AppLovinSdk.getInstance( activity ).initializeSdk( new AppLovinSdk.SdkInitializationListener()
        {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
            }
        } );

    }

    /**
     * Restarts banner refresh stopped by onPause; does nothing before the first banner load or
     * after onDestroy.
     */
    @Override
    public void onResume(Activity activity) {
        if(bannerAdView !=null){
            bannerAdView.startAutoRefresh();
        }
    }

    /**
     * Stops the banner's automatic refresh while the activity is paused; with no banner view this
     * does nothing.
     */
    @Override
    public void onPause(Activity activity) {
        if(bannerAdView != null){
            bannerAdView.stopAutoRefresh();
        }
    }

    /**
     * The banner view belongs to the destroyed activity, so it is destroyed and a later banner
     * load makes a new one; the activity is let go too.
     */
    @Override
    public void onDestroy(Activity activity) {
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }
        this.activity = null;
    }
}
