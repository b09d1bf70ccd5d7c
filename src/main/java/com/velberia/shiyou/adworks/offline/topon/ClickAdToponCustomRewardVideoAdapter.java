/*
 * Adapts a rewarded video from Mod to a mediation SDK's custom rewarded-video slot. A load first
 * checks Mod.isReady, reporting IXAD_REWARD and failing if it is not ready. Otherwise a
 * main-thread task fetches the ad into mRewardedVideoAd, attaches mAdListener and loads it.
 * mAdListener routes load results to mLoadListener, and completion, click and close to
 * mImpressionListener, where completion grants the reward. isAdReady and show both read
 * mRewardedVideoAd and rely on that task having run.
 */
package com.velberia.shiyou.adworks.offline.topon;

import android.app.Activity;
import android.content.Context;

import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.velberia.shiyou.adworks.offline.WatchDogInfo;

import java.util.Map;

import app.analytics.ads.DebugLogger;
import app.analytics.ads.AdEventReporter2;
import ad.sdk.core.impl.launcher.executor.MainThreadExecutor;

import xlfj.internal.dynamicloading.IXRewardedVideoAd;
import xlfj.internal.dynamicloading.Mod;

public class ClickAdToponCustomRewardVideoAdapter extends CustomRewardVideoAdapter {
    public IXRewardedVideoAd mRewardedVideoAd;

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
     * Delegates to the ad's loaded flag, so readiness tracks the ad object set by the last posted
     * load.
     */
    @Override
    public boolean isAdReady() {
        return mRewardedVideoAd.isAdLoaded();
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        DebugLogger.debug("[ClickAdToponCustomRewardVideoAdapter->requestRewardVideo->ClickAd");
        // When the source is not ready, the event is reported and the load listener gets an error.
        if (!Mod.isReady()) {
            AdEventReporter2.sendEventWithValue(WatchDogInfo.TYPE_IXAD.IXAD_REWARD, "ixad no ready");
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "ixad no ready");
            }
            return;
        }
        // Posting defers the fetch, so the method returns before mRewardedVideoAd changes; a
        // second load replaces the ad and reuses the same listener.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                mRewardedVideoAd = Mod.getRewardedVideoAd();
                mRewardedVideoAd.setAdListener(mAdListener);
                mRewardedVideoAd.loadAd();
            }
        });

    }

    public IXRewardedVideoAd.AdListener mAdListener = new IXRewardedVideoAd.AdListener() {
        @Override
        public void onError(int errorCode) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("" + errorCode, "");
            }
        }

        @Override
        public void onAdLoaded() {
            if (mLoadListener != null) {
                mLoadListener.onAdCacheLoaded();
            }
        }

        // Completion of playback is what triggers onReward; a video closed before completion
        // yields no reward call from this adapter.
        @Override
        public void onAdComplete() {
            if (mImpressionListener != null) {
                mImpressionListener.onReward();
            }
        }

        @Override
        public void onAdClicked() {
            if (mImpressionListener != null) {
                mImpressionListener.onRewardedVideoAdPlayClicked();
            }
        }

        @Override
        public void onAdClosed() {
            if (mImpressionListener != null) {
                mImpressionListener.onRewardedVideoAdClosed();
            }
        }
    };

    /**
     * Playback starts only when the ad reports itself loaded; otherwise show returns silently with
     * no callback.
     */
    @Override
    public void show(Activity activity) {
        DebugLogger.debug("[ClickAdToponCustomRewardVideoAdapter->showRewardVideo->ClickAd");
        if (mRewardedVideoAd.isAdLoaded()) {
            mRewardedVideoAd.showAd();
        }
    }
}
