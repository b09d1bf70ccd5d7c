/*
 * Preloads one IronSource banner. load sends the request report and the taskName event before it
 * checks adId, so every call is counted. An empty adId is then reported under tag and ends the
 * call without touching the flag. Otherwise adLoader gets the activity, adId and an AdCallback
 * whose stages map onto AdEventReporter2 reports with adSource as the platform. The show-failure,
 * impression and reward callbacks are left empty.
 */
package com.velberia.shiyou.adworks.launcher.task.ironsource;

import android.app.Activity;
import android.text.TextUtils;

import mediation.sdk.ads.core.AdCallback;
import app.analytics.ads.DebugLogger;
import app.analytics.ads.AdEventReporter2;
import ad.sdk.core.impl.launcher.executor.MainThreadExecutor;

/**
 * Preloads one banner through adLoader and reports each callback stage with ad type 0. The load
 * outcome is stored as the flag for taskName.
 */
public class LoadBannerAdIronSourceWorker extends IronSourceWorker {
    /**
     * Event name under which the empty-id report is sent.
     */
    public String tag = "LoadBannerAdIronSourceWorker" ;
    /**
     * IronSourceWorker's field initialiser sets adSource before its constructor body runs, so
     * adLoader is always fetched under "ironsource". The activity passed as context is the one the
     * banner loads in.
     */
    public LoadBannerAdIronSourceWorker(String taskName, Activity context, String adID) {
        super(taskName, context, adID);
    }

    @Override
    public void load() {
        DebugLogger.debug("[%s == %s", this.taskName, this.adId);
        // ad type 0: banner
        AdEventReporter2.reportRequestAd(0, adId, adSource, "preload");
        AdEventReporter2.sendEvent(taskName);
        // TextUtils.isEmpty covers both null and "", so either one ends here with no load and no
        // change to the flag.
        if (TextUtils.isEmpty(adId)) {
            AdEventReporter2.sendEventWithValue(tag,"LoadBannerAdIronSourceWorker loadBannerAd id cannot be empty");
            DebugLogger.debug("[LoadBannerAdIronSourceWorker->loadBannerAd->id cannot be empty");
            return;
        }
        // The load is posted to the main thread, so load returns before any callback runs.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DebugLogger.debug("[LoadBannerAdIronSourceWorker start taskName = %s  adID = %s", taskName, adId);
                // activity, adId and adLoader are read when the Runnable runs, so changes to these
                // public fields before then change what is loaded.
                adLoader.loadBannerAd(activity, adId, new AdCallback() {
                    @Override
                    public void onAdLoaded() {
                        DebugLogger.debug("[LoadBannerAdIronSourceWorker->loadBannerAd->onAdLoaded");
                        // The last report argument is "" in every callback, while the request
                        // report passed "preload".
                        AdEventReporter2.reportLoadAdSuccess(0, adId, adSource, "");
                        AdEventReporter2.setFlag(taskName, true);
                    }

                    @Override
                    public void onAdFailedToLoad(String errorMsg) {
                        DebugLogger.debug("[LoadBannerAdIronSourceWorker->loadBannerAd->onAdFailedToLoad->errorMsg=%s", errorMsg);
                        AdEventReporter2.reportLoadAdFailed(0, adId, errorMsg, adSource, "");
                        // Only this callback and onAdLoaded write the taskName flag; the other
                        // callbacks only report.
                        AdEventReporter2.setFlag(taskName, false);
                    }

                    @Override
                    public void onAdLeaveApplication() {
                        DebugLogger.debug("[LoadBannerAdIronSourceWorker->loadBannerAd->onAdLeaveApplication");
                        AdEventReporter2.reportLeaveAppToAd(0, adId, adSource, "");
                    }

                    @Override
                    public void onAdImpression() {

                    }

                    @Override
                    public void onAdOpened() {
                        DebugLogger.debug("[LoadBannerAdIronSourceWorker->loadBannerAd->onAdOpened");
                        // Opening a banner is reported as a click, as the other banner workers do.
                        AdEventReporter2.reportClickAd(0, adId, adSource, "");
                    }

                    @Override
                    public void onAdFailedToShow(String errorMsg) {
                    }

                    @Override
                    public void onAdClosed() {
                        DebugLogger.debug("[LoadBannerAdIronSourceWorker->loadBannerAd->onAdClosed");
                        AdEventReporter2.reportAdClose(0, adId, adSource, "");
                    }

                    @Override
                    public void onAdClicked() {
                        DebugLogger.debug("[LoadBannerAdIronSourceWorker->loadBannerAd->onAdClicked");
                        AdEventReporter2.reportClickAd(0, adId, adSource, "");
                    }

                    @Override
                    public void onUserEarnedReward() {

                    }
                });
            }
        });
    }
}
