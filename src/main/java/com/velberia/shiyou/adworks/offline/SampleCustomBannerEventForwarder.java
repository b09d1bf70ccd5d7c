/*
 * Relays a Mod banner's listener events to AdMob's CustomEventBannerListener. An error becomes a
 * load failure with the same int code, a load success hands the stored banner back, and a click
 * passes straight through. ClickAdAdmobCustomAdapter.requestBannerAd creates one for each request,
 * with that request's listener and banner.
 */
package com.velberia.shiyou.adworks.offline;

import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import app.analytics.ads.DebugLogger;

import xlfj.internal.dynamicloading.IXBannerAd;

public class SampleCustomBannerEventForwarder implements IXBannerAd.AdListener {

    public CustomEventBannerListener mBannerListener;
    public IXBannerAd mBannerAd;

    public SampleCustomBannerEventForwarder(CustomEventBannerListener bannerListener, IXBannerAd bannerAd) {
        mBannerListener = bannerListener;
        mBannerAd = bannerAd;
    }

    @Override
    public void onError(int code) {
        DebugLogger.debug("[SampleCustomInterstitialEventForwarder->SampleCustomEventInterstitial->onError->=%d", code);
        // Mod's code is passed on unchanged, so AdMob receives whatever number Mod used.
        mBannerListener.onAdFailedToLoad(code);
    }

    @Override
    public void onAdLoaded() {
        DebugLogger.debug("[SampleCustomInterstitialEventForwarder->SampleCustomEventInterstitial->onAdLoaded");
        // AdMob receives the same banner object that was passed to the constructor.
        mBannerListener.onAdLoaded(mBannerAd);
    }

    @Override
    public void onAdClicked() {
        DebugLogger.debug("[SampleCustomInterstitialEventForwarder->SampleCustomEventInterstitial->onAdClicked");
        mBannerListener.onAdClicked();
    }
}
