/*
 * Bridges a mediation SDK's custom banner slot to a banner obtained from Mod. loadCustomNetworkAd
 * checks Mod.isReady, fetches a 320x50 banner into mBannerAd, attaches mAdListener and starts
 * loading. mAdListener then turns the banner's error, load and click callbacks into calls on the
 * mediation load and impression listeners. getBannerView hands back the same mBannerAd, so it
 * returns whatever the most recent load stored, including null after a failed fetch.
 */
package com.velberia.shiyou.adworks.offline.topon;

import android.content.Context;
import android.view.View;

import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.velberia.shiyou.adworks.offline.WatchDogInfo;

import java.util.Map;

import app.analytics.ads.DebugLogger;
import app.analytics.ads.AdEventReporter2;

import xlfj.internal.dynamicloading.AdSize;
import xlfj.internal.dynamicloading.IXBannerAd;
import xlfj.internal.dynamicloading.Mod;

public class ClickAdToponCustomBannerAdapter extends CustomBannerAdapter {
    /**
     * Each banner adapter instance keeps its own banner, and each load replaces it.
     */
    public IXBannerAd mBannerAd;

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
        return "";
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        // When the source is not ready, the event is reported and the mediation load listener
        // gets an error.
        if (!Mod.isReady()) {
            AdEventReporter2.sendEventWithValue(WatchDogInfo.TYPE_IXAD.IXAD_BANNER, "ixad no ready");
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "ixad no ready");
            }
            return;
        }
        // The size is fixed at BANNER_320_50, and neither the server nor the local extras are
        // read.
        mBannerAd = Mod.getBannerAd(AdSize.BANNER_320_50);
        // A null banner ends the load with an error callback.
        if (null != mBannerAd) {
            DebugLogger.debug("[ClickAdToponCustomBannerAdapter->requestBannerAd");
            // Because the listener is attached before loadAd, every load result from this banner
            // reaches mLoadListener.
            mBannerAd.setAdListener(mAdListener);
            mBannerAd.loadAd();
        } else if (mLoadListener != null) {
            mLoadListener.onAdLoadError("", "getBannerAd fail mBannerAd is null");
        }

    }

    /**
     * Error codes go in the first string of onAdLoadError with an empty message, the reverse of
     * the local failures above, which use an empty code; for example, errorCode 3 becomes ("3",
     * "").
     */
    public IXBannerAd.AdListener mAdListener = new IXBannerAd.AdListener() {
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

        @Override
        public void onAdClicked() {
            if (mImpressionEventListener != null) {
                mImpressionEventListener.onBannerAdClicked();
            }
        }
    };

    /**
     * Returns mBannerAd as the view, so IXBannerAd must be a View; it is null until a load has
     * fetched a banner.
     */
    @Override
    public View getBannerView() {
        return mBannerAd;
    }
}
