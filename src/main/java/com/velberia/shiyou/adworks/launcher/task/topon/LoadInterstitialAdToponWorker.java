/*
 * Preloads an interstitial ad through the inherited adLoader and reports its life cycle through
 * AdEventReporter2, passing 2 as the first argument of every report. load reports the request and
 * sends taskName first, whatever the id. An empty id then ends with one value event, while any
 * other id posts the SDK call to the main thread. The callback records the load's success or
 * failure as a true or false flag for taskName. It also reports show success, show failure,
 * clicks, leaving the app and closing, while impressions and rewards are ignored.
 */
package com.velberia.shiyou.adworks.launcher.task.topon;

import android.app.Activity;
import android.text.TextUtils;

import mediation.sdk.ads.core.AdCallback;
import app.analytics.ads.DebugLogger;
import ad.sdk.core.impl.launcher.executor.MainThreadExecutor;
import app.analytics.ads.AdEventReporter2;

public class LoadInterstitialAdToponWorker extends ToponWorker {

    /**
     * Event name for the empty-id report only; since it is public and mutable, a caller can
     * replace it before load runs.
     */
    public String interstitialTag = "LoadInterstitialAdToponWorker";

    public LoadInterstitialAdToponWorker(String taskName, Activity activity, String adID) {
        super(taskName, activity, adID);
    }

    @Override
    public void load() {
        DebugLogger.debug("[%s == %s", taskName, adId);
        // Runs before the id check, so every call to load counts one request, even when nothing is
        // loaded.
        AdEventReporter2.reportRequestAd(2, adId, adPlatform, "preload");
        AdEventReporter2.sendEvent(taskName);
        // Null and "" both take this branch: no SDK call is made and the flag for taskName is
        // never written.
        if (TextUtils.isEmpty(adId)) {
            AdEventReporter2.sendEventWithValue(interstitialTag, "LoadInterstitialAdToponWorker loadBannerAd id cannot be empty");
            DebugLogger.debug("[LoadInterstitialAdToponWorker->loadBannerAd->id cannot be empty");
        } else {
            // The SDK call is handed to the main thread, so the flag for taskName may still be
            // unset when load returns.
            MainThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    DebugLogger.debug("[LoadInterstitialAdToponWorker start taskName = %s  adID = %s", taskName, adId);
                    adLoader.loadInterstitialAd(activity, adId, new AdCallback() {
                        @Override
                        public void onAdLoaded() {
                            DebugLogger.debug("[LoadInterstitialAdToponWorker->loadInterstitialAd->onAdLoaded");
                            AdEventReporter2.reportLoadAdSuccess(2, adId, adPlatform, "");
                            // The flag records only the load outcome; the show, click and close
                            // callbacks below never change it.
                            AdEventReporter2.setFlag(taskName, true);
                        }

                        @Override
                        public void onAdFailedToLoad(String error) {
                            DebugLogger.debug("[LoadInterstitialAdToponWorker->loadInterstitialAd->onAdFailedToLoad->errorCode=%s", error);
                            AdEventReporter2.reportLoadAdFailed(2, adId, error, adPlatform, "");
                            AdEventReporter2.setFlag(taskName, false);
                        }

                        @Override
                        public void onAdImpression() {

                        }

                        @Override
                        public void onAdLeaveApplication() {
                            DebugLogger.debug("[LoadInterstitialAdToponWorker->loadInterstitialAd-> onAdLeaveApplication");
                            AdEventReporter2.reportLeaveAppToAd(2, adId, adPlatform, "");
                        }

                        @Override
                        public void onAdClicked() {
                            DebugLogger.debug("[LoadInterstitialAdToponWorker->loadInterstitialAd->onAdClicked");
                            AdEventReporter2.reportClickAd(2, adId, adPlatform, "");
                        }

                        @Override
                        public void onAdFailedToShow(String error) {
                            DebugLogger.debug("[LoadInterstitialAdToponWorker->loadInterstitialAd->onAdFailedToShow->errorCode=%s", error);
                            // Concatenating with "" turns a null error into the text "null"
                            // instead of passing null on, e.g. onAdFailedToShow(null) reports
                            // "null".
                            AdEventReporter2.reportShowFailed(2, adId, "" + error, adPlatform, "");
                        }

                        @Override
                        public void onAdOpened() {
                            DebugLogger.debug("[LoadInterstitialAdToponWorker->loadInterstitialAd->onAdOpened");
                            AdEventReporter2.reportShowSuccess(2, adId, adPlatform, "");
                        }

                        @Override
                        public void onUserEarnedReward() {

                        }

                        @Override
                        public void onAdClosed() {
                            DebugLogger.debug("[LoadInterstitialAdToponWorker->loadInterstitialAd->onAdClosed");
                            // The close is reported, but the flag for taskName is not cleared here
                            // and stays as the load left it.
                            AdEventReporter2.reportAdClose(2, adId, adPlatform, "");
                        }
                    });
                }
            });

        }
    }

}
