/*
 * Starts a native ad load for one task. load logs, reports a request with ad type 3 and the task
 * event, and returns early on a missing id. Otherwise it posts the adLoader.loadNativeAd call to
 * the main thread along with its own AdCallback.
 */
package com.velberia.shiyou.adworks.launcher.task.ironsource;

import android.app.Activity;
import android.text.TextUtils;

import mediation.sdk.ads.core.AdCallback;
import app.analytics.ads.DebugLogger;
import app.analytics.ads.AdEventReporter2;
import ad.sdk.core.impl.launcher.executor.MainThreadExecutor;

public class LoadNativeAdIronsourceWorker extends IronSourceWorker {
    /**
     * Event name sent with the empty-id message; it is public and not final, so other code can
     * change it.
     */
    public String tag = "LoadNativeAdIronsourceWorker" ;
    /**
     * Hands taskName, the activity and adID unchanged to IronSourceWorker, which supplies the
     * adId, taskName, activity, adSource and adLoader fields read below.
     */
    public LoadNativeAdIronsourceWorker(String taskName, Activity context, String adID) {
        super(taskName, context, adID);
    }

    @Override
    public void load() {
        DebugLogger.debug("[%s == %s", this.taskName, this.adId);
        // ad type 3: native
        AdEventReporter2.reportRequestAd(3, adId, adSource, "preload");
        // Both events are sent before the id is checked, so a request is counted even when nothing
        // is loaded.
        AdEventReporter2.sendEvent(taskName);
        // TextUtils.isEmpty covers null as well as "", and either one returns before the
        // main-thread post.
        if (TextUtils.isEmpty(adId)) {
            AdEventReporter2.sendEventWithValue(tag,"LoadNativeAdIronsourceWorker loadNativeAd id cannot be empty");
            DebugLogger.debug("[LoadNativeAdIronsourceWorker->loadNativeAd->id cannot be empty");
            return;
        }
        // The load runs on the main thread, after load has returned.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DebugLogger.debug("[LoadNativeAdIronsourceWorker start taskName = %s  adID = %s", taskName, adId);
                adLoader.loadNativeAd(activity, adId, new AdCallback() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(String errorMsg) {
                    }

                    @Override
                    public void onAdLeaveApplication() {
                    }

                    @Override
                    public void onAdImpression() {

                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdFailedToShow(String errorMsg) {
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onUserEarnedReward() {

                    }
                });

            }
        });

    }
}
