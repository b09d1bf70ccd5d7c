/*
 * Preloads a native ad through the inherited adLoader on the main thread. load reports the request
 * with 3 as its first argument and sends taskName as an event. It then either records an empty id
 * or posts the SDK call. Every callback method is empty, so unlike the banner and interstitial
 * workers, nothing about the outcome is reported and this class never sets the flag for taskName.
 */
package com.velberia.shiyou.adworks.launcher.task.topon;

import android.app.Activity;
import android.text.TextUtils;

import mediation.sdk.ads.core.AdCallback;
import app.analytics.ads.DebugLogger;
import ad.sdk.core.impl.launcher.executor.MainThreadExecutor;
import app.analytics.ads.AdEventReporter2;

public class LoadNativeAdToponWorker extends ToponWorker {

    /**
     * Read only when the id is empty, as the event name for that report.
     */
    public String nativeTag = "LoadNativeAdToponWorker";

    public LoadNativeAdToponWorker(String taskName, Activity activity, String adID) {
        super(taskName, activity, adID);
    }

    @Override
    public void load() {
        DebugLogger.debug("[%s == %s", taskName, adId);
        // Reported before the id check, so even an empty id counts as one request.
        AdEventReporter2.reportRequestAd(3, adId, adPlatform, "preload");
        AdEventReporter2.sendEvent(taskName);
        // Covers null and "" alike: the SDK is not called and nothing further is reported.
        if (TextUtils.isEmpty(adId)) {
            AdEventReporter2.sendEventWithValue(nativeTag, "LoadNativeAdToponWorker loadNativeAd id cannot be empty");
            DebugLogger.debug("[LoadNativeAdToponWorker->loadNativeAd->id cannot be empty");
        } else {
            // The load is posted to the main thread, so load may return before it starts.
            MainThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    DebugLogger.debug("[LoadNativeAdToponWorker start taskName = %s  adID = %s", taskName, adId);
                    // Native ad events are not reported
                    adLoader.loadNativeAd(activity, adId, new AdCallback() {
                        // Success and failure alike leave the taskName flag untouched, unlike in
                        // the other two workers.
                        @Override
                        public void onAdLoaded() {

                        }

                        @Override
                        public void onAdFailedToLoad(String error) {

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
                        public void onAdFailedToShow(String error) {

                        }

                        @Override
                        public void onAdOpened() {

                        }

                        @Override
                        public void onUserEarnedReward() {

                        }

                        @Override
                        public void onAdClosed() {

                        }
                    });
                }
            });

        }
    }

}
