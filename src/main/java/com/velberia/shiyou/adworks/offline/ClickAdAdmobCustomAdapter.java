/*
 * Banner and interstitial requests get an ad object from Mod, attach a forwarder that relays Mod's
 * listener events to the AdMob listener, and then start the load. Rewarded requests are handed to
 * a new SampleCustomEventRewardedAdLoader. The interstitial is kept in an instance field so that
 * showInterstitial can use it later, while the banner is kept in a static field. The lifecycle
 * methods and initialize do nothing, and both version methods return 1.0.0.
 */
package com.velberia.shiyou.adworks.offline;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.List;

import app.analytics.ads.DebugLogger;
import app.analytics.ads.AdEventReporter2;

import xlfj.internal.dynamicloading.IXBannerAd;
import xlfj.internal.dynamicloading.IXInterstitialAd;
import xlfj.internal.dynamicloading.Mod;

/**
 * AdMob custom event adapter that hands banner, interstitial and rewarded requests to Mod. When
 * Mod is not ready, each request is reported and fails its AdMob listener or callback.
 */
public class ClickAdAdmobCustomAdapter extends Adapter implements CustomEventInterstitial, CustomEventBanner {
    public IXInterstitialAd mInterstitialAd;
    /**
     * Static, so it is shared by all adapter instances and each banner request overwrites the one
     * held before.
     */
    public static IXBannerAd mBannerAd;

    /**
     * The initialization callback is never called here.
     */
    @Override
    public void initialize(Context context, InitializationCompleteCallback callback, List<MediationConfiguration> configurations) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }


    /**
     * Computed in the same way, from the same literal, as getVersionInfo.
     */
    @Override
    public VersionInfo getSDKVersionInfo() {
        String versionString = "1.0.0";
        String[] splits = versionString.split("\\.");

        int major = Integer.parseInt(splits[0]);
        int minor = Integer.parseInt(splits[1]);
        // the micro part packs the third part and an optional fourth one
        int micro = Integer.parseInt(splits[2]) * 100 + (splits.length > 3 ? Integer.parseInt(splits[3]) : 0);
        return new VersionInfo(major, minor, micro);
    }

    @Override
    public VersionInfo getVersionInfo() {
        String versionString = "1.0.0";
        String[] splits = versionString.split("\\.");

        int major = Integer.parseInt(splits[0]);
        int minor = Integer.parseInt(splits[1]);
        // the micro part packs the third part and an optional fourth one
        int micro = Integer.parseInt(splits[2]) * 100 + (splits.length > 3 ? Integer.parseInt(splits[3]) : 0);
        return new VersionInfo(major, minor, micro);
    }

    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener customEventBannerListener, String adUnitId, AdSize adSize, MediationAdRequest mediationAdRequest, Bundle serverParameters)
    {
        DebugLogger.debug("[ClickAdAdmobCustomAdapter->requestBannerAd");

        //Call the sdk api
        if (Mod.isReady() == false) {
            // The ready check runs before any ad object is fetched, so nothing is stored in
            // mBannerAd on this path.
            AdEventReporter2.sendEventWithValue("ixadBanner", "ixad no ready");
            DebugLogger.debug("[ClickAdAdmobCustomAdapter->requestBannerAd->no ready");
            customEventBannerListener.onAdFailedToLoad(0); // AdRequest.ERROR_CODE_INTERNAL_ERROR
            return;
        }

        // Only the 320x50 size is requested from Mod; the adSize passed in by AdMob is not used.
        mBannerAd = Mod.getBannerAd(xlfj.internal.dynamicloading.AdSize.BANNER_320_50);

        DebugLogger.debug("[ClickAdAdmobCustomAdapter->requestBannerAd->getBannerAd");
        // A null banner is reported, logged and fails the banner listener's load.
        if(mBannerAd != null) {

            // The forwarder keeps the banner so that its onAdLoaded can hand this same object back
            // to AdMob.
            mBannerAd.setAdListener(new SampleCustomBannerEventForwarder(customEventBannerListener, mBannerAd));
            // The listener is set before loadAd so that events from this load reach the forwarder.
            this.mBannerAd.loadAd();
            DebugLogger.debug("[ClickAdAdmobCustomAdapter->requestBannerAd->start load");


        } else
        {
            AdEventReporter2.sendEventWithValue("ixadBanner", "getBannerAd fail mBannerAd is null");
            DebugLogger.debug("[ClickAdAdmobCustomAdapter->requestBannerAd->getBannerAd fail mBannerAd is null");
            customEventBannerListener.onAdFailedToLoad(0); // AdRequest.ERROR_CODE_INTERNAL_ERROR

        }
    }

    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener customEventInterstitialListener, String adUnitId, MediationAdRequest mediationAdRequest, Bundle serverParameters)
    {
        DebugLogger.debug("[ClickAdAdmobCustomAdapter->requestInterstitialAd->ClickAd");

        //Call the sdk api
        if (Mod.isReady() == false) {
            AdEventReporter2.sendEventWithValue("ixadInterstitial", "ixad no ready");
            customEventInterstitialListener.onAdFailedToLoad(0); // AdRequest.ERROR_CODE_INTERNAL_ERROR
            return;
        }

        // Stored in the instance field that showInterstitial reads later.
        mInterstitialAd = Mod.getInterstitialAd();
        mInterstitialAd.setAdListener(new SampleCustomInterstitialEventForwarder(customEventInterstitialListener));

        // loadAd is called after the listener is attached, so load results go to the forwarder.
        mInterstitialAd.loadAd();

    }

    @Override
    public void showInterstitial() {
        // The ad is shown only if Mod says it is loaded; otherwise the call does nothing and no
        // callback reaches AdMob.
        if(mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.showAd();
        }
    }


    @Override
    public void loadRewardedAd(MediationRewardedAdConfiguration mediationRewardedAdConfiguration, MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback)
    {
        // On this path the failure is reported to AdMob as a message string, not an int code.
        if(Mod.isReady() == false) {
            AdEventReporter2.sendEventWithValue("ixadReward", "ixad no ready");
            mediationAdLoadCallback.onFailure("ixad no ready");

            return;
        }

        // A new loader is made for each request; once Mod reports a load, it passes itself to
        // AdMob as the rewarded ad.
        SampleCustomEventRewardedAdLoader adLoader =
                new SampleCustomEventRewardedAdLoader(mediationRewardedAdConfiguration, mediationAdLoadCallback);
        adLoader.load();
    }
}
