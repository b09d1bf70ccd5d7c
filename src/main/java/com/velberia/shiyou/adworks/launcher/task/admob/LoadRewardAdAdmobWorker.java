/*
 * Starts a preload of a rewarded ad through the inherited adLoader and reports how the load ends.
 * load() reports the request with ad type 1 and sends taskName as an event. It then returns early
 * if adId is null or empty; otherwise it posts the loadRewardAd call to the main thread. The load
 * success and failure callbacks each send a report and record true or false under taskName.
 */
package com.velberia.shiyou.adworks.launcher.task.admob;

import android.app.Activity;
import android.text.TextUtils;

import app.analytics.ads.AdEventReporter2;
import app.analytics.ads.DebugLogger;
import mediation.sdk.ads.core.AdCallback;
import ad.sdk.core.impl.launcher.executor.MainThreadExecutor;

/**
 * admob激励广告
 */
public class LoadRewardAdAdmobWorker extends AdmobWorker {

    /**
     * Event name for the empty-id report, so that report is keyed by this class rather than by
     * taskName.
     */
    public String logTag = "LoadRewardAdAdmobWorker";

    public LoadRewardAdAdmobWorker(String taskName, Activity activity, String adId) {
        super(taskName, activity, adId);
    }

    @Override
    public void load() {
        DebugLogger.debug("[%s == %s", taskName, adId);
        //上报预加载请求，广告类型 1 为激励
        AdEventReporter2.reportRequestAd(1, adId, adPlatform, "preload");
        // Sent before the id check, so the task event is recorded even when adId is empty and
        // load() returns without loading.
        AdEventReporter2.sendEvent(taskName);
        if(TextUtils.isEmpty(adId)){
            AdEventReporter2.sendEventWithValue(logTag, "LoadRewardAdAdmobWorker loadRewardAd id cannot be empty");
            DebugLogger.debug("[LoadRewardAdAdmobWorker->loadRewardAd->id cannot be empty");
            return;
        }
        // load() returns once the call is queued, and the outcome arrives later through onAdLoaded
        // or onAdFailedToLoad.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DebugLogger.debug("[LoadRewardAdAdmobWorker start taskName = %s  adID = %s", taskName, adId);
                adLoader.loadRewardAd(activity, adId, new AdCallback() {
                    @Override
                    public void onAdLoaded() {
                        DebugLogger.debug("[LoadRewardAdAdmobWorker->loadRewardAd->onAdLoaded");
                        //广告加载成功
                        AdEventReporter2.reportLoadAdSuccess(1, adId, adPlatform, "");
                        // The flag for taskName becomes true only after the success report has
                        // been sent.
                        AdEventReporter2.setFlag(taskName, true);
                    }

                    @Override
                    public void onAdFailedToLoad(String errorMsg) {
                        DebugLogger.debug("[LoadRewardAdAdmobWorker->loadRewardAd->onAdFailedToLoad->errorMsg=%s", errorMsg);
                        //广告加载失败
                        AdEventReporter2.reportLoadAdFailed(1, adId, errorMsg, adPlatform, "");
                        // errorMsg goes into the failure report, and the flag is set to false so a
                        // failed load is also recorded for taskName.
                        AdEventReporter2.setFlag(taskName, false);
                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onUserEarnedReward() {

                    }

                    @Override
                    public void onAdFailedToShow(String msg) {

                    }

                    @Override
                    public void onAdImpression() {

                    }

                    @Override
                    public void onAdLeaveApplication() {

                    }
                });
            }
        });
    }
}
