package com.velberia.shiyou.adworks.launcher.task.applovinmax;

import android.app.Activity;
import android.text.TextUtils;

import mediation.sdk.ads.core.AdCallback;
import app.analytics.ads.AdEventReporter2;
import app.analytics.ads.DebugLogger;
import ad.sdk.core.impl.launcher.executor.MainThreadExecutor;

public class LoadBannerAdApploveinMaxWorker extends ApploveinMaxWorker {

    /**
     * Used as the event name when the empty-id error is reported.
     */
    public String className = "LoadBannerAdApploveinMaxWorker";

    public LoadBannerAdApploveinMaxWorker(String taskName, Activity activity, String adId) {
        super(taskName, activity, adId);
    }

    @Override
    public void load() {
        DebugLogger.debug("[%s == %s", taskName, adId);
        // The request is reported before the id check, so an empty id still counts as a request. 0
        // is the first argument of every report call in this file.
        AdEventReporter2.reportRequestAd(0, adId, networkName, "preload");
        AdEventReporter2.sendEvent(taskName);
        // TextUtils.isEmpty treats null and "" alike. Either way the adapter is never called and
        // no flag is set for the task.
        if (TextUtils.isEmpty(adId)) {
            AdEventReporter2.sendEventWithValue(className, "LoadBannerAdApploveinMaxWorker loadBannerAd id cannot be empty");
            DebugLogger.debug("[LoadBannerAdApploveinMaxWorker->loadBannerAd->id cannot be empty");
            return;
        }
        // The adapter call is wrapped in a Runnable and handed to MainThreadExecutor instead of
        // being made on the calling thread.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DebugLogger.debug("[LoadBannerAdApploveinMaxWorker start taskName = %s  adID = %s", taskName, adId);
                adProvider.loadBannerAd(activity, adId, new AdCallback() {
                    @Override
                    public void onAdClicked() {
                        DebugLogger.debug("[LoadBannerAdApploveinMaxWorker->loadBannerAd->onAdClicked");
                        AdEventReporter2.reportClickAd(0, adId, networkName, "");
                    }

                    @Override
                    public void onAdClosed() {
                        DebugLogger.debug("[LoadBannerAdApploveinMaxWorker->loadBannerAd->onAdClosed");
                        AdEventReporter2.reportAdClose(0, adId, networkName, "");
                    }

                    @Override
                    public void onAdFailedToLoad(String errorCode) {
                        DebugLogger.debug("[LoadBannerAdApploveinMaxWorker->loadBannerAd->onAdFailedToLoad->errorCode=%s", errorCode);
                        // The error code from the adapter goes into the failure report, and the
                        // task's flag is then set to false.
                        AdEventReporter2.reportLoadAdFailed(0, adId, errorCode, networkName, "");
                        AdEventReporter2.setFlag(taskName, false);
                    }

                    @Override
                    public void onAdLeaveApplication() {
                        DebugLogger.debug("[LoadBannerAdApploveinMaxWorker->loadBannerAd->onAdLeaveApplication");
                        AdEventReporter2.reportLeaveAppToAd(0, adId, networkName, "");
                    }

                    @Override
                    public void onAdLoaded() {
                        DebugLogger.debug("[LoadBannerAdApploveinMaxWorker->loadBannerAd->onAdLoaded");
                        AdEventReporter2.reportLoadAdSuccess(0, adId, networkName, "");
                        // Success sets the task's flag to true, the counterpart of the false set
                        // on a load failure.
                        AdEventReporter2.setFlag(taskName, true);
                    }

                    @Override
                    public void onAdOpened() {
                        DebugLogger.debug("[LoadBannerAdApploveinMaxWorker->loadBannerAd->onAdOpened");
                        // Opening is reported through the same reportClickAd call as a click.
                        AdEventReporter2.reportClickAd(0, adId, networkName, "");
                    }

                    // Impression, show-failure and reward events are ignored for banners.
                    @Override
                    public void onAdImpression() {

                    }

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
