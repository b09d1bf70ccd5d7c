/*
 * Starts a preload of an interstitial ad through the inherited adLoader and turns its callbacks
 * into analytics reports. load() first reports the request with ad type 2 and sends taskName as an
 * event. It then stops if adId is empty; otherwise it posts the loadInterstitialAd call to the
 * main thread. Load success and failure also record a boolean flag under taskName, while open,
 * click, leave-app and close only send a report.
 */
package com.velberia.shiyou.adworks.launcher.task.admob;

import android.app.Activity;
import android.text.TextUtils;

import app.analytics.ads.AdEventReporter2;
import app.analytics.ads.DebugLogger;
import mediation.sdk.ads.core.AdCallback;
import ad.sdk.core.impl.launcher.executor.MainThreadExecutor;

/**
 * admob插屏广告
 */
public class LoadInterstitialAdAdmobWorker extends AdmobWorker {

    /**
     * Used as the event name when the empty-id case is reported, so that report is keyed by this
     * class rather than by taskName.
     */
    public String logTag = "LoadInterstitialAdAdmobWorker";

    public LoadInterstitialAdAdmobWorker(String taskName, Activity activity, String adId) {
        super(taskName, activity, adId);
    }

    @Override
    public void load() {
        DebugLogger.debug("[%s == %s", taskName, adId);
        //上报预加载请求，广告类型 2 为插屏
        AdEventReporter2.reportRequestAd(2, adId, adPlatform, "preload");
        AdEventReporter2.sendEvent(taskName);
        // TextUtils.isEmpty is true for both null and zero-length ids, so either one aborts here.
        // The request report and task event above have already gone out, but no load is started
        // and no flag is set for taskName.
        if(TextUtils.isEmpty(adId)){
            AdEventReporter2.sendEventWithValue(logTag, "LoadInterstitialAdAdmobWorker loadInterstitialAd id cannot be empty");
            DebugLogger.debug("[LoadInterstitialAdAdmobWorker->loadInterstitialAd->id cannot be empty");
            return;
        }
        // The SDK call is posted to the main thread, so load() returns before the ad has loaded,
        // and outcomes arrive only through the callback below.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DebugLogger.debug("[LoadInterstitialAdAdmobWorker start taskName = %s  adID = %s", taskName, adId);
                adLoader.loadInterstitialAd(activity, adId, new AdCallback() {
                    @Override
                    public void onAdLoaded() {
                        DebugLogger.debug("[LoadInterstitialAdAdmobWorker->loadInterstitialAd->onAdLoaded");
                        //广告加载成功
                        AdEventReporter2.reportLoadAdSuccess(2, adId, adPlatform, "");
                        // Success and failure are the only callbacks that write the flag for
                        // taskName; it is set after the success report, true here and false in
                        // onAdFailedToLoad.
                        AdEventReporter2.setFlag(taskName, true);
                    }

                    @Override
                    public void onAdOpened() {
                        DebugLogger.debug("[LoadInterstitialAdAdmobWorker->loadInterstitialAd->onAdOpened");
                        //打开广告时调用
                        AdEventReporter2.reportShowSuccess(2, adId, adPlatform, "");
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
                        DebugLogger.debug("[LoadInterstitialAdAdmobWorker->loadInterstitialAd->onAdLeaveApplication");
                        //点击广告,跳转第三方离开app时调用
                        AdEventReporter2.reportLeaveAppToAd(2, adId, adPlatform, "");
                    }

                    @Override
                    public void onAdClicked() {
                        DebugLogger.debug("[LoadInterstitialAdAdmobWorker->loadInterstitialAd->onAdClicked");
                        //广告被点击时调用
                        AdEventReporter2.reportClickAd(2, adId, adPlatform, "");
                    }

                    @Override
                    public void onAdClosed() {
                        DebugLogger.debug("[LoadInterstitialAdAdmobWorker->loadInterstitialAd->onAdClosed");
                        //广告关闭时调用
                        AdEventReporter2.reportAdClose(2, adId, adPlatform, "");
                    }

                    // errorMsg goes before adPlatform in the failure report.
                    @Override
                    public void onAdFailedToLoad(String errorMsg) {
                        DebugLogger.debug("[LoadInterstitialAdAdmobWorker->loadInterstitialAd->onAdFailedToLoad->errorMsg=%s", errorMsg);
                        //广告加载失败
                        AdEventReporter2.reportLoadAdFailed(2, adId, errorMsg, adPlatform, "");
                        // Recording false means the task's flag holds an outcome for failed loads
                        // too, not only for successful ones.
                        AdEventReporter2.setFlag(taskName, false);
                    }
                });
            }
        });
    }
}
