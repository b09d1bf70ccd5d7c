/*
 * Loads an interstitial ad for one task and turns the ad's later callbacks into analytics reports
 * tagged with ad type 2, the ad id and adSource. load first reports the request and the task
 * event. It stops early on a missing id and otherwise hands the load to the main thread. The
 * callbacks then record load success or failure for taskName through setFlag, and report open,
 * show failure, close, click and leave-app events.
 */
package com.velberia.shiyou.adworks.launcher.task.ironsource;

import android.app.Activity;
import android.text.TextUtils;

import mediation.sdk.ads.core.AdCallback;
import app.analytics.ads.DebugLogger;
import app.analytics.ads.AdEventReporter2;
import ad.sdk.core.impl.launcher.executor.MainThreadExecutor;

public class LoadInterstitialAdIronSourceWorker extends IronSourceWorker {
    /**
     * Event name sent with the empty-id message. It is public and not final, so other code can
     * change the name that report uses.
     */
    public String tag = "LoadInterstitialAdIronSourceWorker" ;
    /**
     * Passes taskName, the activity and adID unchanged to IronSourceWorker; adId, taskName,
     * activity, adSource and adLoader are not declared here, so they come from that superclass.
     */
    public LoadInterstitialAdIronSourceWorker(String taskName, Activity context, String adID) {
        super(taskName, context, adID);
    }

    @Override
    public void load() {
        DebugLogger.debug("[%s == %s", this.taskName, this.adId);
        // ad type 2: interstitial
        AdEventReporter2.reportRequestAd(2, adId, adSource, "preload");
        // The request and task events go out before the id check, so an empty id still counts as
        // one request with no later success or failure report.
        AdEventReporter2.sendEvent(taskName);
        // TextUtils.isEmpty is true for both null and "", so either one ends load here without
        // calling adLoader.
        if (TextUtils.isEmpty(adId)) {
            AdEventReporter2.sendEventWithValue(tag,"LoadInterstitialAdIronSourceWorker loadInterstitialAd id cannot be empty");
            DebugLogger.debug("[LoadInterstitialAdIronSourceWorker->loadInterstitialAd->id cannot be empty");
            return;
        }

        // The load is posted to the main thread, so load returns before any callback runs.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DebugLogger.debug("[LoadInterstitialAdIronSourceWorker start taskName = %s  adID = %s", taskName, adId);
                // Every callback below reports with type code 2 and the same adId and adSource, so
                // the events from one load can be matched to its request.
                adLoader.loadInterstitialAd(activity, adId, new AdCallback() {
                    @Override
                    public void onAdLoaded() {
                        DebugLogger.debug("[LoadInterstitialAdIronSourceWorker->loadInterstitialAd->onAdLoaded");
                        AdEventReporter2.reportLoadAdSuccess(2, adId, adSource, "");
                        // onAdFailedToLoad sets this same flag to false, so for a given taskName
                        // the flag holds the outcome of whichever load callback arrived last.
                        AdEventReporter2.setFlag(taskName, true);
                    }

                    @Override
                    public void onAdFailedToLoad(String errorMsg) {
                        DebugLogger.debug("[LoadInterstitialAdIronSourceWorker->loadInterstitialAd->onAdFailedToLoad->errorMsg=%s", errorMsg);
                        AdEventReporter2.reportLoadAdFailed(2, adId, errorMsg, adSource, "");
                        AdEventReporter2.setFlag(taskName, false);
                    }

                    @Override
                    public void onAdLeaveApplication() {
                        DebugLogger.debug("[LoadInterstitialAdIronSourceWorker->loadInterstitialAd-> onAdLeaveApplication");
                        AdEventReporter2.reportLeaveAppToAd(2, adId, adSource, "");
                    }

                    @Override
                    public void onAdImpression() {

                    }

                    @Override
                    public void onAdOpened() {
                        DebugLogger.debug("[LoadInterstitialAdIronSourceWorker->loadInterstitialAd->onAdOpened");
                        // Opening the ad is what gets reported as a successful show.
                        AdEventReporter2.reportShowSuccess(2, adId, adSource, "");
                    }

                    @Override
                    public void onAdFailedToShow(String errorMsg) {
                        DebugLogger.debug("[LoadInterstitialAdIronSourceWorker->loadInterstitialAd->onAdFailedToShow->errorCode=%s", errorMsg);
                        // String concatenation turns a null errorMsg into the text "null", so this
                        // report never gets a null reason, while the load-failure report above
                        // passes errorMsg as it is.
                        AdEventReporter2.reportShowFailed(2, adId, "" + errorMsg, adSource, "");
                    }

                    @Override
                    public void onAdClosed() {
                        DebugLogger.debug("[LoadInterstitialAdIronSourceWorker->loadInterstitialAd->onAdClosed");
                        AdEventReporter2.reportAdClose(2, adId, adSource, "");
                    }

                    @Override
                    public void onAdClicked() {
                        DebugLogger.debug("[LoadInterstitialAdIronSourceWorker->loadInterstitialAd->onAdClicked");
                        AdEventReporter2.reportClickAd(2, adId, adSource, "");
                    }

                    @Override
                    public void onUserEarnedReward() {

                    }
                });
            }
        });
    }
}
