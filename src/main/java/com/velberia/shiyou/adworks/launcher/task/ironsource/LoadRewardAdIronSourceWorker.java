/*
 * Loads a reward ad for one task and turns the ad's later callbacks into analytics reports tagged
 * with ad type 1, the ad id and adSource. load reports the request and the task event, returns
 * early on a missing id, and otherwise posts the adLoader call to the main thread. The callbacks
 * set the taskName flag to true or false on load success or failure. They also report open, show
 * failure, close, click, leave-app and reward events.
 */
package com.velberia.shiyou.adworks.launcher.task.ironsource;

import android.app.Activity;
import android.text.TextUtils;

import mediation.sdk.ads.core.AdCallback;
import app.analytics.ads.DebugLogger;
import app.analytics.ads.AdEventReporter2;
import ad.sdk.core.impl.launcher.executor.MainThreadExecutor;

public class LoadRewardAdIronSourceWorker extends IronSourceWorker {
    /**
     * Event name sent with the empty-id message; it is public and not final, so other code can
     * replace it.
     */
    public String tag = "LoadRewardAdIronSourceWorker" ;
    /**
     * Passes the task name, activity and adID unchanged to IronSourceWorker, the source of the
     * adId, taskName, activity, adSource and adLoader fields used in load.
     */
    public LoadRewardAdIronSourceWorker(String taskName, Activity context, String adID) {
        super(taskName, context, adID);
    }

    @Override
    public void load() {
        DebugLogger.debug("[%s == %s", this.taskName, this.adId);
        // ad type 1: reward
        AdEventReporter2.reportRequestAd(1, adId, adSource, "preload");
        // These two events precede the id check, so an empty id is still reported as a request,
        // with no success or failure to follow it.
        AdEventReporter2.sendEvent(taskName);
        // TextUtils.isEmpty is true for null and for "", so both end load before adLoader is
        // reached.
        if (TextUtils.isEmpty(adId)) {
            AdEventReporter2.sendEventWithValue(tag,"LoadRewardAdIronSourceWorker loadRewardAd id cannot be empty");
            DebugLogger.debug("[LoadRewardAdIronSourceWorker->loadRewardAd->id cannot be empty");
            return;
        }
        // The load is posted to the main thread. load returns first, so the result arrives only
        // through the callbacks.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DebugLogger.debug("[LoadRewardAdIronSourceWorker start taskName = %s  adID = %s", taskName, adId);
                // All callbacks report with type code 1 and the same adId and adSource, which ties
                // each event back to this request.
                adLoader.loadRewardAd(activity, adId, new AdCallback() {
                    @Override
                    public void onAdLoaded() {
                        DebugLogger.debug("[LoadRewardAdIronSourceWorker->LoadRewardAd->onAdLoaded");
                        AdEventReporter2.reportLoadAdSuccess(1, adId, adSource, "");
                        // The failure callback writes false to this same flag, so for a given
                        // taskName it reflects the last load callback received.
                        AdEventReporter2.setFlag(taskName, true);
                    }

                    @Override
                    public void onAdFailedToLoad(String errorMsg) {
                        DebugLogger.debug("[LoadRewardAdIronSourceWorker->LoadRewardAd->onAdFailedToLoad->errorMsg=%s", errorMsg);
                        AdEventReporter2.reportLoadAdFailed(1, adId, errorMsg, adSource, "");
                        AdEventReporter2.setFlag(taskName, false);
                    }

                    @Override
                    public void onAdLeaveApplication() {
                        DebugLogger.debug("[LoadRewardAdIronSourceWorker->LoadRewardAd->onAdLeaveApplication");
                        AdEventReporter2.reportLeaveAppToAd(1, adId, adSource, "");
                    }

                    @Override
                    public void onAdImpression() {

                    }

                    @Override
                    public void onAdOpened() {
                        DebugLogger.debug("[LoadRewardAdIronSourceWorker->LoadRewardAd->onAdOpened");
                        AdEventReporter2.reportShowSuccess(1, adId, adSource, "");
                    }

                    @Override
                    public void onAdFailedToShow(String errorMsg) {
                        DebugLogger.debug("[LoadRewardAdIronSourceWorker->LoadRewardAd->onAdFailedToShow->errorMsg=%s", errorMsg);
                        // Concatenating with "" turns a null errorMsg into "null", so the
                        // show-failure report always gets a string, unlike the load-failure
                        // report, which passes errorMsg as it is.
                        AdEventReporter2.reportShowFailed(1, adId, "" + errorMsg, adSource, "");
                    }

                    @Override
                    public void onAdClosed() {
                        DebugLogger.debug("[LoadRewardAdIronSourceWorker->LoadRewardAd->onAdClosed");
                        AdEventReporter2.reportAdClose(1, adId, adSource, "");
                    }

                    @Override
                    public void onAdClicked() {
                        DebugLogger.debug("[LoadRewardAdIronSourceWorker->LoadRewardAd->onAdClicked");
                        AdEventReporter2.reportClickAd(1, adId, adSource, "");
                    }

                    @Override
                    public void onUserEarnedReward() {
                        DebugLogger.debug("[LoadRewardAdIronSourceWorker->LoadRewardAd->onUserEarnedReward");
                        // Earning the reward is reported as the ad having played to completion,
                        // under the same type code 1.
                        AdEventReporter2.reportPlayComplete(1, adId, adSource, "");
                    }
                });

            }
        });


    }
}
