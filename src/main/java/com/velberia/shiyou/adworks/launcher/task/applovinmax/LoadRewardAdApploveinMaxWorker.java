/*
 * Preloads one AppLovin MAX reward ad in the same shape as the banner workers. The request report
 * and the taskName event go first; an empty adId is reported under className and ends the call.
 * Otherwise the load runs on the main thread through adProvider, and each callback stage becomes a
 * report carrying networkName. Unlike the banner workers, an opened ad counts as a show success
 * rather than a click, and a show failure is reported with its error text. Impressions are
 * dropped.
 */
package com.velberia.shiyou.adworks.launcher.task.applovinmax;

import android.app.Activity;
import android.text.TextUtils;

import mediation.sdk.ads.core.AdCallback;
import app.analytics.ads.AdEventReporter2;
import app.analytics.ads.DebugLogger;
import ad.sdk.core.impl.launcher.executor.MainThreadExecutor;

public class LoadRewardAdApploveinMaxWorker extends ApploveinMaxWorker {
    /**
     * Event name under which the empty-id report is sent, so changing it changes where that report
     * is filed.
     */
    public String className = "LoadRewardAdApploveinMaxWorker";

    public LoadRewardAdApploveinMaxWorker(String taskName, Activity activity, String adId) {
        super(taskName, activity, adId);
    }

    /**
     * Same flow as the interstitial worker, with 1 as the report argument; an earned reward is
     * reported as a completed play.
     */
    @Override
    public void load() {
        DebugLogger.debug("[%s == %s", taskName, adId);
        AdEventReporter2.reportRequestAd(1, adId, networkName, "preload");
        AdEventReporter2.sendEvent(taskName);
        // Null and "" both stop here, before any callback exists, so this call never sets the
        // taskName flag.
        if (TextUtils.isEmpty(adId)) {
            AdEventReporter2.sendEventWithValue(className, "LoadRewardAdApploveinMaxWorker loadRewardAd id cannot be empty");
            DebugLogger.debug("[LoadRewardAdApploveinMaxWorker->loadRewardAd->id cannot be empty");
            return;
        }

        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DebugLogger.debug("[LoadRewardAdApploveinMaxWorker start taskName = %s  adID = %s", taskName, adId);
                // adProvider, activity and adId are read only when the Runnable runs on the main
                // thread, which is after load has returned.
                adProvider.loadRewardAd(activity, adId, new AdCallback() {
                    @Override
                    public void onAdClicked() {
                        DebugLogger.debug("[LoadRewardAdApploveinMaxWorker->loadRewardAd->onAdClicked");
                        AdEventReporter2.reportClickAd(1, adId, networkName, "");
                    }

                    @Override
                    public void onAdClosed() {
                        DebugLogger.debug("[LoadRewardAdApploveinMaxWorker->loadRewardAd->onAdClosed");
                        AdEventReporter2.reportAdClose(1, adId, networkName, "");
                    }

                    @Override
                    public void onAdFailedToLoad(String errorCode) {
                        DebugLogger.debug("[LoadRewardAdApploveinMaxWorker->loadRewardAd->onAdFailedToLoad->errorCode=%s", errorCode);
                        AdEventReporter2.reportLoadAdFailed(1, adId, errorCode, networkName, "");
                        // A failed load sets the taskName flag to false. Only onAdLoaded sets it
                        // to true, and no other callback touches it.
                        AdEventReporter2.setFlag(taskName, false);
                    }

                    @Override
                    public void onAdLoaded() {
                        DebugLogger.debug("[LoadRewardAdApploveinMaxWorker->loadRewardAd->onAdLoaded");
                        AdEventReporter2.reportLoadAdSuccess(1, adId, networkName, "");
                        AdEventReporter2.setFlag(taskName, true);
                    }

                    @Override
                    public void onAdOpened() {
                        DebugLogger.debug("[LoadRewardAdApploveinMaxWorker->loadRewardAd->onAdOpened");
                        // Here an opened ad is filed as a show success, whereas the banner workers
                        // file it as a click.
                        AdEventReporter2.reportShowSuccess(1, adId, networkName, "");
                    }

                    @Override
                    public void onAdLeaveApplication() {
                        DebugLogger.debug("[LoadRewardAdApploveinMaxWorker->loadRewardAd->onAdLeaveApplication");
                        AdEventReporter2.reportLeaveAppToAd(1, adId, networkName, "");
                    }

                    @Override
                    public void onAdImpression() {

                    }

                    @Override
                    public void onAdFailedToShow(String error) {
                        DebugLogger.debug("[LoadRewardAdApploveinMaxWorker->loadRewardAd->onAdFailedToShow->errorCode=%s", error);
                        // Concatenating with "" turns a null error into the text "null" instead of
                        // passing null on; for example, an error of null is reported as "null".
                        AdEventReporter2.reportShowFailed(1, adId, "" + error, networkName, "");
                    }

                    @Override
                    public void onUserEarnedReward() {
                        DebugLogger.debug("[LoadRewardAdApploveinMaxWorker->loadRewardAd->onUserEarnedReward");
                        AdEventReporter2.reportPlayComplete(1, adId, networkName, "");
                    }
                });
            }
        });
    }
}
