/*
 * Adapts an interstitial from Mod to a mediation SDK's custom interstitial slot.
 * loadCustomNetworkAd reports the event and fails when Mod is not ready. Otherwise it posts a task
 * to the main thread that fetches the ad into mInterstitialAd, attaches mAdListener and loads it.
 * The listener forwards load results to mLoadListener and display, click and close events to
 * mImpressListener. isAdReady and show both read mInterstitialAd, so they expect a load to have
 * run its posted task first.
 */
package com.velberia.shiyou.adworks.offline.topon;

import android.app.Activity;
import android.content.Context;

import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.velberia.shiyou.adworks.offline.WatchDogInfo;

import java.util.Map;

import app.analytics.ads.DebugLogger;
import app.analytics.ads.AdEventReporter2;
import ad.sdk.core.impl.launcher.executor.MainThreadExecutor;

import xlfj.internal.dynamicloading.IXInterstitialAd;
import xlfj.internal.dynamicloading.Mod;

public class ClickAdToponCustomInterstitialAdapter extends CustomInterstitialAdapter {
    public IXInterstitialAd mInterstitialAd;

    @Override
    public void destory() {

    }

    @Override
    public String getNetworkName() {
        return "ixad";
    }

    @Override
    public String getNetworkPlacementId() {
        return "";
    }

    @Override
    public String getNetworkSDKVersion() {
        return "1.0.0";
    }

    /**
     * Readiness comes straight from the ad's own loaded flag, not from any state kept in this
     * adapter.
     */
    @Override
    public boolean isAdReady() {
        return mInterstitialAd.isAdLoaded();
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        DebugLogger.debug("[ClickAdToponCustomInterstitialAdapter->requestInterstitialAd->ClickAd");
        // When the source is not ready, the event is reported and the load listener gets an error.
        if (!Mod.isReady()) {
            AdEventReporter2.sendEventWithValue(WatchDogInfo.TYPE_IXAD.IXAD_INTERSTITIAL, "ixad no ready");
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "ixad no ready");
            }
            return;
        }
        // The fetch and load run later on the main thread, so this method returns before
        // mInterstitialAd is set, and results arrive only through mAdListener.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                mInterstitialAd = Mod.getInterstitialAd();
                mInterstitialAd.setAdListener(mAdListener);
                mInterstitialAd.loadAd();
            }
        });

    }

    /**
     * The int error type becomes the code string, so errorType 2 gives onAdLoadError("2", "").
     */
    public IXInterstitialAd.AdListener mAdListener = new IXInterstitialAd.AdListener() {
        @Override
        public void onError(int errorType) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("" + errorType, "");
            }
        }

        @Override
        public void onAdLoaded() {
            if (mLoadListener != null) {
                mLoadListener.onAdCacheLoaded();
            }
        }

        @Override
        public void onAdClosed() {
            if (mImpressListener != null) {
                mImpressListener.onInterstitialAdClose();
            }
        }

        @Override
        public void onAdClicked() {
            if (mImpressListener != null) {
                mImpressListener.onInterstitialAdClicked();
            }
        }

        @Override
        public void onAdDisplayed() {
            if (mImpressListener != null) {
                mImpressListener.onInterstitialAdShow();
            }
        }

    };

    /**
     * Shows the ad only when it reports itself loaded; otherwise the call does nothing and no
     * listener is told.
     */
    @Override
    public void show(Activity activity) {
        if (mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.showAd();
        }
    }
}
