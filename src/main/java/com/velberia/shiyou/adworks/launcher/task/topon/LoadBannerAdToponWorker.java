/*
 * Preloads a banner ad through the inherited adLoader and reports each stage of its life through
 * AdEventReporter2. load first reports the request and sends taskName as an event. It then either
 * records an empty id and stops, or posts the SDK call to the main thread. The callback turns the
 * load outcome into a success or failure report and a true or false flag for taskName. It also
 * reports later clicks, opens, leaving the app and closing, while impressions, show failures and
 * rewards are ignored.
 */
package com.velberia.shiyou.adworks.launcher.task.topon;

import android.app.Activity;
import android.text.TextUtils;

import mediation.sdk.ads.core.AdCallback;
import app.analytics.ads.DebugLogger;
import ad.sdk.core.impl.launcher.executor.MainThreadExecutor;
import app.analytics.ads.AdEventReporter2;

public class LoadBannerAdToponWorker extends ToponWorker {

    /**
     * Public and non-final, so a caller can change the event name used for the empty-id report; it
     * is read only in that branch.
     */
    public String bannerTag = "LoadBannerAdToponWorker";

    public LoadBannerAdToponWorker(String taskName, Activity activity, String adID) {
        super(taskName, activity, adID);
    }

    @Override
    public void load() {
        DebugLogger.debug("[%s == %s", taskName, adId);
        // The request is reported before the id is checked, so an empty id still counts as a
        // requested ad; 0 is the first argument of every report in this class.
        AdEventReporter2.reportRequestAd(0, adId, adPlatform, "preload");
        AdEventReporter2.sendEvent(taskName);
        // TextUtils.isEmpty is true for null as well as "", so both skip the SDK call and leave
        // the flag for taskName unset rather than false.
        if (TextUtils.isEmpty(adId)) {
            AdEventReporter2.sendEventWithValue(bannerTag, "LoadBannerAdToponWorker loadBannerAd id cannot be empty");
            DebugLogger.debug("[LoadBannerAdToponWorker->loadBannerAd->id cannot be empty");
        } else {
            // The load is posted to the main thread, so load may return before any callback has
            // run.
            MainThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    DebugLogger.debug("[LoadBannerAdToponWorker start taskName = %s  adID = %s", taskName, adId);
                    adLoader.loadBannerAd(activity, adId, new AdCallback() {
                        @Override
                        public void onAdLoaded() {
                            DebugLogger.debug("[LoadBannerAdToponWorker->loadBannerAd->onAdLoaded");
                            AdEventReporter2.reportLoadAdSuccess(0, adId, adPlatform, "");
                            // Only onAdLoaded and onAdFailedToLoad write the flag, so a later
                            // click, open or close leaves it as the load outcome set it.
                            AdEventReporter2.setFlag(taskName, true);
                        }

                        @Override
                        public void onAdFailedToLoad(String error) {
                            DebugLogger.debug("[LoadBannerAdToponWorker->loadBannerAd->onAdFailedToLoad->errorCode=%s", error);
                            AdEventReporter2.reportLoadAdFailed(0, adId, error, adPlatform, "");
                            AdEventReporter2.setFlag(taskName, false);
                        }

                        @Override
                        public void onAdImpression() {

                        }

                        @Override
                        public void onAdLeaveApplication() {
                            DebugLogger.debug("[LoadBannerAdToponWorker->loadBannerAd->onAdLeaveApplication");
                            AdEventReporter2.reportLeaveAppToAd(0, adId, adPlatform, "");

                        }

                        @Override
                        public void onAdClicked() {
                            DebugLogger.debug("[LoadBannerAdToponWorker->loadBannerAd->onAdClicked");
                            AdEventReporter2.reportClickAd(0, adId, adPlatform, "");
                        }

                        @Override
                        public void onAdFailedToShow(String error) {

                        }

                        @Override
                        public void onAdOpened() {
                            DebugLogger.debug("[LoadBannerAdToponWorker->loadBannerAd->onAdOpened");
                            // TopOn opens a banner when it is shown (onBannerShow): a show, not a click.
                            AdEventReporter2.reportShowSuccess(0, adId, adPlatform, "");
                        }

                        @Override
                        public void onUserEarnedReward() {

                        }

                        @Override
                        public void onAdClosed() {
                            DebugLogger.debug("[LoadBannerAdToponWorker->loadBannerAd->onAdClosed");
                            // Closing is reported but the flag for taskName is not touched, so it
                            // keeps the value the load callback gave it.
                            AdEventReporter2.reportAdClose(0, adId, adPlatform, "");
                        }
                    });
                }
            });

        }
    }

}
