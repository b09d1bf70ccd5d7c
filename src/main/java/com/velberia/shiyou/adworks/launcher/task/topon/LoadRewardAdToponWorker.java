/*
 * Preloads a rewarded ad through the adapter picked by ToponWorker and reports each stage of that
 * ad's life to AdEventReporter2. load() reports the request and sends the task name as an event.
 * If adId is empty it stops with an error event. Otherwise it posts the real loadRewardAd call to
 * the main thread. The anonymous AdCallback maps each ad event to one report call, and only load
 * success and load failure also set the task's flag, to true and false.
 */
package com.velberia.shiyou.adworks.launcher.task.topon;

import android.app.Activity;
import android.text.TextUtils;

import mediation.sdk.ads.core.AdCallback;
import app.analytics.ads.AdEventReporter2;
import app.analytics.ads.DebugLogger;
import ad.sdk.core.impl.launcher.executor.MainThreadExecutor;

public class LoadRewardAdToponWorker extends ToponWorker {

    /**
     * Used as the event name when an empty adId is reported.
     */
    public String tag = "LoadRewardAdToponWorker";

    public LoadRewardAdToponWorker(String taskName, Activity activity, String adId) {
        super(taskName, activity, adId);
    }

    @Override
    public void load() {
        DebugLogger.debug("[%s == %s", taskName, adId);

        //投放前发送投放统计接口
        AdEventReporter2.reportRequestAd(1, adId, adPlatform, "preload");
        // The request report and this event are both sent before the id check, so an empty adId is
        // still counted as a request.
        AdEventReporter2.sendEvent(taskName);

        // TextUtils.isEmpty is true for both null and "", so either case returns here without
        // creating a callback and without calling setFlag for this task.
        if (TextUtils.isEmpty(adId)) {
            AdEventReporter2.sendEventWithValue(tag,
                    "LoadRewardAdToponWorker loadBannerAd id cannot be empty");
            DebugLogger.debug("[LoadRewardAdToponWorker->loadBannerAd->id cannot be empty");

            return;
        }
        // The load runs later on the main thread, so load() returns before any callback.
        // activity and adId are read when the runnable runs, not when it is posted.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                DebugLogger.debug("[LoadRewardAdToponWorker start taskName = %s" +
                        "  adID = %s", taskName, adId);

                // adLoader was looked up in ToponWorker's constructor. Every report below passes
                // 1, the adId field and the adPlatform field, which is "topon" unless reassigned.
                adLoader.loadRewardAd(activity, adId, new AdCallback() {
                    @Override
                    public void onAdClosed() {
                        DebugLogger.debug("[LoadRewardAdToponWorker->LoadRewardAd->onAdClosed");

                        AdEventReporter2.reportAdClose(1, adId, adPlatform, "");
                    }

                    @Override
                    public void onAdOpened() {
                        DebugLogger.debug("[LoadRewardAdToponWorker->LoadRewardAd->onAdOpened");

                        //开始显示广告
                        AdEventReporter2.reportShowSuccess(1, adId, adPlatform, "");

                    }

                    @Override
                    public void onAdLeaveApplication() {
                        DebugLogger.debug("[LoadRewardAdToponWorker->LoadRewardAd->onAdLeaveApplication");

                        //点击离开应用到广告
                        AdEventReporter2.reportLeaveAppToAd(1, adId, adPlatform, "");
                    }

                    @Override
                    public void onAdFailedToLoad(String errorCode) {
                        DebugLogger.debug("[LoadRewardAdToponWorker->LoadRewardAd->onAdFailedToLoad->errorCode=%s", errorCode);
                        AdEventReporter2.reportLoadAdFailed(1, adId, errorCode, adPlatform, "");
                        // A failed load sets the task flag to false; a failed show does not touch
                        // the flag.
                        AdEventReporter2.setFlag(taskName, false);
                    }

                    @Override
                    public void onAdFailedToShow(String errorCode) {
                        DebugLogger.debug("[LoadRewardAdToponWorker->LoadRewardAd->onAdFailedToShow->errorCode=%s", errorCode);
                        // Appending "" turns the code into a String, so a null errorCode is
                        // reported as the text "null".
                        AdEventReporter2.reportShowFailed(1, adId, errorCode + "", adPlatform, "");

                    }

                    @Override
                    public void onAdLoaded() {
                        DebugLogger.debug("[LoadRewardAdToponWorker->LoadRewardAd->onAdLoaded");

                        //加载成功，表示加载成功
                        AdEventReporter2.reportLoadAdSuccess(1, adId, adPlatform, "");
                        // Only a successful load sets the flag to true, so the flag follows the
                        // outcome of the last load callback.
                        AdEventReporter2.setFlag(taskName, true);
                    }

                    @Override
                    public void onAdClicked() {

                        DebugLogger.debug("[LoadRewardAdToponWorker->LoadRewardAd->onAdClicked");

                        //点击广告
                        AdEventReporter2.reportClickAd(1, adId, adPlatform, "");
                    }

                    // Impressions are neither logged nor reported.
                    @Override
                    public void onAdImpression() {
                    }

                    @Override
                    public void onUserEarnedReward() {
                        DebugLogger.debug("[LoadRewardAdToponWorker->LoadRewardAd->onUserEarnedReward");
                        // A reward earned is reported as a completed play.
                        AdEventReporter2.reportPlayComplete(1, adId, adPlatform, "");
                    }

                });
            }
        });
    }
}
