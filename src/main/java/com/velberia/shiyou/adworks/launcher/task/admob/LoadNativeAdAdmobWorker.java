/*
 * Starts a preload of a native ad through the inherited adLoader. load() reports the request with
 * ad type 3 and sends taskName as an event. It then returns if adId is null or empty; otherwise it
 * posts the loadNativeAd call to the main thread together with a callback.
 */
package com.velberia.shiyou.adworks.launcher.task.admob;

import android.app.Activity;
import android.text.TextUtils;

import app.analytics.ads.AdEventReporter2;
import app.analytics.ads.DebugLogger;
import mediation.sdk.ads.core.AdCallback;
import ad.sdk.core.impl.launcher.executor.MainThreadExecutor;

/**
 * admob原生态广告
 */
public class LoadNativeAdAdmobWorker extends AdmobWorker {

    /**
     * Event name for the empty-id report sent below, so that report is keyed by this class rather
     * than by taskName.
     */
    public String logTag = "LoadNativeAdAdmobWorker";

    public LoadNativeAdAdmobWorker(String taskName, Activity activity, String adId) {
        super(taskName, activity, adId);
    }

    @Override
    public void load() {
        DebugLogger.debug("[%s == %s", taskName, adId);
        //上报预加载请求，广告类型 3 为原生
        AdEventReporter2.reportRequestAd(3, adId, adPlatform, "preload");
        // Sent before the id check, so the task event is recorded even when load() aborts.
        AdEventReporter2.sendEvent(taskName);
        // Null or zero-length ids stop here after reporting under logTag, and nothing is posted to
        // the main thread.
        if (TextUtils.isEmpty(adId)) {
            AdEventReporter2.sendEventWithValue(logTag, "LoadNativeAdAdmobWorker loadNativeAd id cannot be empty");
            DebugLogger.debug("[LoadNativeAdAdmobWorker->loadNativeAd->id cannot be empty");
            return;
        }
        // Posting defers the loader call, so load() returns before loading begins.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DebugLogger.debug("[LoadNativeAdAdmobWorker start taskName = %s  adID = %s", taskName, adId);
                adLoader.loadNativeAd(activity, adId, new AdCallback() {
                    @Override
                    public void onAdLoaded() {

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


                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdClosed() {

                    }


                    @Override
                    public void onAdFailedToLoad(String errorMsg) {

                    }
                });
            }
        });
    }
}
