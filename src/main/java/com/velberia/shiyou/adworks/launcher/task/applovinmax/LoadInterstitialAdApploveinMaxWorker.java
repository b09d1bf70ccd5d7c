package com.velberia.shiyou.adworks.launcher.task.applovinmax;

import android.app.Activity;
import android.text.TextUtils;

import mediation.sdk.ads.core.AdCallback;
import app.analytics.ads.AdEventReporter2;
import app.analytics.ads.DebugLogger;
import ad.sdk.core.impl.launcher.executor.MainThreadExecutor;

public class LoadInterstitialAdApploveinMaxWorker extends ApploveinMaxWorker {
    /**
     * Used as the event name when the empty-id error is reported.
     */
    public String className = "LoadInterstitialAdApploveinMaxWorker";

    public LoadInterstitialAdApploveinMaxWorker(String taskName, Activity activity, String adId) {
        super(taskName, activity, adId);
    }

    @Override
    public void load() {
        DebugLogger.debug("[%s == %s", taskName, adId);
        // Reported before validation, so an empty id still counts as a request. 2 is the first
        // argument of every report call in this file.
        AdEventReporter2.reportRequestAd(2, adId, networkName, "preload");
        AdEventReporter2.sendEvent(taskName);
        // A null or empty id returns here without calling the adapter or setting the task's flag.
        if (TextUtils.isEmpty(adId)) {
            AdEventReporter2.sendEventWithValue(className, "LoadInterstitialAdApploveinMaxWorker loadInterstitialAd id cannot be empty");
            DebugLogger.debug("[LoadInterstitialAdApploveinMaxWorker->loadInterstitialAd->id cannot be empty");
            return;
        }

        // The adapter call is wrapped in a Runnable and handed to MainThreadExecutor instead of
        // being made on the calling thread.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DebugLogger.debug("[LoadInterstitialAdIronSourceWorker start taskName = %s  adID = %s", taskName, adId);
                adProvider.loadInterstitialAd(activity, adId, new AdCallback() {
                    @Override
                    public void onAdClicked() {
                        DebugLogger.debug("[LoadInterstitialAdIronSourceWorker->loadInterstitialAd->onAdClicked");
                        AdEventReporter2.reportClickAd(2, adId, networkName, "");
                    }

                    @Override
                    public void onAdClosed() {
                        DebugLogger.debug("[LoadInterstitialAdIronSourceWorker->loadInterstitialAd->onAdClosed");
                        AdEventReporter2.reportAdClose(2, adId, networkName, "");
                    }

                    @Override
                    public void onAdFailedToLoad(String errorCode) {
                        DebugLogger.debug("[LoadInterstitialAdIronSourceWorker->loadInterstitialAd->onAdFailedToLoad->errorCode=%s", errorCode);
                        // The error code is reported first, and then the task's flag is set to
                        // false.
                        AdEventReporter2.reportLoadAdFailed(2, adId, errorCode, networkName, "");
                        AdEventReporter2.setFlag(taskName, false);
                    }

                    @Override
                    public void onAdLoaded() {
                        DebugLogger.debug("[LoadInterstitialAdIronSourceWorker->loadInterstitialAd->onAdLoaded");
                        AdEventReporter2.reportLoadAdSuccess(2, adId, networkName, "");
                        // Success sets the task's flag to true, the counterpart of the false set
                        // on a load failure.
                        AdEventReporter2.setFlag(taskName, true);
                    }

                    @Override
                    public void onAdOpened() {
                        DebugLogger.debug("[LoadInterstitialAdIronSourceWorker->loadInterstitialAd->onAdOpened");
                        // Opening counts as a successful show here, whereas the banner worker
                        // reports an open as a click.
                        AdEventReporter2.reportShowSuccess(2, adId, networkName, "");
                    }

                    @Override
                    public void onAdLeaveApplication() {
                        DebugLogger.debug("[LoadInterstitialAdIronSourceWorker->loadInterstitialAd-> onAdLeaveApplication");
                        AdEventReporter2.reportLeaveAppToAd(2, adId, networkName, "");
                    }

                    // Impressions and rewards are ignored for interstitials.
                    @Override
                    public void onAdImpression() {

                    }

                    @Override
                    public void onAdFailedToShow(String error) {
                        DebugLogger.debug("[LoadInterstitialAdIronSourceWorker->loadInterstitialAd->onAdFailedToShow->errorCode=%s", error);
                        // Concatenating with "" turns a null error into the string "null" before
                        // it is reported. A show failure does not change the task's flag.
                        AdEventReporter2.reportShowFailed(2, adId, "" + error, networkName, "");
                    }

                    @Override
                    public void onUserEarnedReward() {

                    }
                });
            }
        });
    }
}
