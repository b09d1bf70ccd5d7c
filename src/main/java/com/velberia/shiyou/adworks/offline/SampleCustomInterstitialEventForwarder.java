/*
 * Relays a Mod interstitial's listener events to AdMob's CustomEventInterstitialListener, logging
 * each one first. An error becomes a load failure with the same code, and loaded, clicked and
 * closed map to the matching calls. ClickAdAdmobCustomAdapter.requestInterstitialAd creates one
 * for each request. It holds only the listener, because the interstitial onAdLoaded call takes no
 * ad object.
 */
package com.velberia.shiyou.adworks.offline;

import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import app.analytics.ads.DebugLogger;

import xlfj.internal.dynamicloading.IXInterstitialAd;

public class SampleCustomInterstitialEventForwarder implements IXInterstitialAd.AdListener {

    public CustomEventInterstitialListener mInterstitialListener;

    public SampleCustomInterstitialEventForwarder(CustomEventInterstitialListener interstitialListener) {
        mInterstitialListener = interstitialListener;
    }


    @Override
    public void onError(int code) {
        DebugLogger.debug("[SampleCustomInterstitialEventForwarder->SampleCustomEventInterstitial->onError->=%d", code);
        // Mod's int code is passed on unchanged as the AdMob failure code.
        mInterstitialListener.onAdFailedToLoad(code);
    }

    @Override
    public void onAdLoaded() {
        DebugLogger.debug("[SampleCustomInterstitialEventForwarder->SampleCustomEventInterstitial->onAdLoaded");
        // Unlike the banner forwarder, no ad object is passed to AdMob here.
        mInterstitialListener.onAdLoaded();
    }

    @Override
    public void onAdClicked() {
        DebugLogger.debug("[SampleCustomInterstitialEventForwarder->SampleCustomEventInterstitial->onAdClicked");
        mInterstitialListener.onAdClicked();
    }

    @Override
    public void onAdDisplayed() {
        DebugLogger.debug("[SampleCustomInterstitialEventForwarder->SampleCustomEventInterstitial->onAdDisplayed");
        // Mod's displayed event is reported to AdMob as the ad being opened.
        mInterstitialListener.onAdOpened();
    }

    @Override
    public void onAdClosed() {
        DebugLogger.debug("[SampleCustomInterstitialEventForwarder->SampleCustomEventInterstitial->onAdClosed");
        mInterstitialListener.onAdClosed();
    }
}
