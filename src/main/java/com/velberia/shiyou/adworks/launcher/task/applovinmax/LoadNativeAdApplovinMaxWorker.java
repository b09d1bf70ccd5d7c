package com.velberia.shiyou.adworks.launcher.task.applovinmax;

import android.app.Activity;
import android.text.TextUtils;

import mediation.sdk.ads.core.AdCallback;
import app.analytics.ads.AdEventReporter2;
import app.analytics.ads.DebugLogger;
import ad.sdk.core.impl.launcher.executor.MainThreadExecutor;

public class LoadNativeAdApplovinMaxWorker extends ApploveinMaxWorker {
    /**
     * Used as the event name when the empty-id error is reported.
     */
    public String className = "LoadNativeAdApplovinMaxWorker";

    public LoadNativeAdApplovinMaxWorker(String taskName, Activity activity, String adId) {
        super(taskName, activity, adId);
    }

    @Override
    public void load() {
        DebugLogger.debug("[%s == %s", taskName, adId);
        // Reported before validation, so an empty id still counts as a request. 3 is the first
        // argument passed here.
        AdEventReporter2.reportRequestAd(3, adId, networkName, "preload");
        AdEventReporter2.sendEvent(taskName);
        // A null or empty id returns here without calling the adapter.
        if (TextUtils.isEmpty(adId)) {
            AdEventReporter2.sendEventWithValue(className, "LoadNativeAdApplovinMaxWorker loadNativeAd id cannot be empty");
            DebugLogger.debug("[LoadNativeAdApplovinMaxWorker->loadNativeAd->id cannot be empty");
            return;
        }
        // The adapter call is wrapped in a Runnable and handed to MainThreadExecutor instead of
        // being made on the calling thread.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DebugLogger.debug("[LoadNativeAdApplovinMaxWorker start taskName = %s  adID = %s", taskName, adId);
                adProvider.loadNativeAd(activity, adId, new AdCallback() {
                    // Because onAdLoaded and onAdFailedToLoad do nothing, this worker never sets
                    // the flag for taskName, unlike the banner and interstitial workers.
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailedToLoad(String errorCode) {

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
                    public void onAdLeaveApplication() {

                    }

                    @Override
                    public void onAdImpression() {

                    }

                    // Show failures, impressions and rewards are also dropped without any logging.
                    @Override
                    public void onAdFailedToShow(String error) {

                    }

                    @Override
                    public void onUserEarnedReward() {

                    }
                });
            }
        });
    }
}
