/*
 * Preloads one AdMob banner for a launcher task. load reports the request and the taskName event
 * before it checks adId, so even a call with an empty adId is counted. It then either reports the
 * empty id and stops, or posts the load to the main thread. The AdCallback given to adLoader turns
 * each stage into an AdEventReporter2 report carrying ad type 0, adId and adPlatform. Only the
 * load outcome touches the taskName flag, so an empty id leaves that flag as it was.
 */
package com.velberia.shiyou.adworks.launcher.task.admob;

import android.app.Activity;
import android.text.TextUtils;

import app.analytics.ads.AdEventReporter2;
import app.analytics.ads.DebugLogger;
import mediation.sdk.ads.core.AdCallback;
import ad.sdk.core.impl.launcher.executor.MainThreadExecutor;

/**
 * admob横幅广告
 */
public class LoadBannerAdmobWorker extends AdmobWorker {

    /**
     * Used as the event name for the empty-id report below.
     */
    public String logTag = "LoadBannerAdmobWorker";

    /**
     * The AdmobWorker field initialiser sets adPlatform to "admob" before its constructor body
     * runs, so adLoader is always fetched from AdClusterDelegate under "admob" here.
     */
    public LoadBannerAdmobWorker(String taskName, Activity activity, String adId) {
        super(taskName, activity, adId);
    }

    /**
     * Reports the preload request, then loads on the main thread and returns at once. The taskName
     * flag is set to true on load and to false on load failure.
     */
    @Override
    public void load() {
        DebugLogger.debug("[%s == %s", taskName, adId);
        //上报预加载请求，广告类型 0 为横幅
        AdEventReporter2.reportRequestAd(0, adId, adPlatform, "preload");
        AdEventReporter2.sendEvent(taskName);
        // TextUtils.isEmpty is true for both null and "", so either one skips the load: no
        // callback is created and setFlag is never called for this task.
        if (TextUtils.isEmpty(adId)) {
            AdEventReporter2.sendEventWithValue(logTag, "LoadBannerAdmobWorker loadBannerAd id cannot be empty");
            DebugLogger.debug("[LoadBannerAdmobWorker->loadBannerAd->id cannot be empty");
            return;
        }
        // The Runnable reads adLoader, activity and adId when it runs, not when load is called, so
        // changing these public fields in between changes what gets loaded.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DebugLogger.debug("[LoadBannerAdmobWorker start taskName = %s  adID = %s", taskName, adId);
                adLoader.loadBannerAd(activity, adId, new AdCallback() {
                    @Override
                    public void onAdLoaded() {
                        DebugLogger.debug("[LoadBannerAdmobWorker->loadBannerAd->onAdLoaded");
                        // Callback reports pass "" as the last argument, where the request report
                        // passed "preload".
                        AdEventReporter2.reportLoadAdSuccess(0, adId, adPlatform, "");
                        AdEventReporter2.setFlag(taskName, true);
                    }

                    @Override
                    public void onAdFailedToLoad(String errorMsg) {
                        DebugLogger.debug("[LoadBannerAdmobWorker->loadBannerAd->onAdFailedToLoad->errorMsg=%s", errorMsg);
                        AdEventReporter2.reportLoadAdFailed(0, adId, errorMsg, adPlatform, "");
                        // errorMsg goes to the report unchanged, and nothing here loads again: the
                        // task ends with its flag false.
                        AdEventReporter2.setFlag(taskName, false);
                    }

                    @Override
                    public void onAdOpened() {
                        DebugLogger.debug("[LoadBannerAdmobWorker->loadBannerAd->onAdOpened");
                        // Opening a banner is reported as a click, as the other banner workers do.
                        AdEventReporter2.reportClickAd(0, adId, adPlatform, "");
                    }

                    @Override
                    public void onAdClicked() {
                        DebugLogger.debug("[LoadBannerAdmobWorker->loadBannerAd->onAdClicked");
                        AdEventReporter2.reportClickAd(0, adId, adPlatform, "");
                    }

                    @Override
                    public void onAdClosed() {
                        DebugLogger.debug("[LoadBannerAdmobWorker->loadBannerAd->onAdClosed");
                        AdEventReporter2.reportAdClose(0, adId, adPlatform, "");
                    }

                    @Override
                    public void onAdLeaveApplication() {
                        DebugLogger.debug("[LoadBannerAdmobWorker->loadBannerAd->onAdLeaveApplication");
                        AdEventReporter2.reportLeaveAppToAd(0, adId, adPlatform, "");
                    }

                    // Impressions, show failures and rewards are not reported for banners.
                    @Override
                    public void onAdImpression() {

                    }

                    @Override
                    public void onAdFailedToShow(String msg) {

                    }

                    @Override
                    public void onUserEarnedReward() {

                    }
                });
            }
        });
    }
}
