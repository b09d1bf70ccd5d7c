/*
 * Reports the network's callbacks as InterstitialAD events and relays them to ADManager, while
 * load and show post their WELREVIO calls onto the activity's UI thread. showType is the state
 * these share: show writes it, and the close, show-failure and click callbacks read it, so each
 * callback reports the latest show's type. init must run first, since it passes the ad type and
 * unit id on to ADBase and registers this object as the interstitial callback.
 */
package com.zaldenex.sgsdkcommon.ad;

import com.welrevio.client.api.WELREVIO;
import com.welrevio.client.api.callback.IAdShowListener;

// interstitial: shown for a type, which ADManager's delegate hears back on close. A closed ad is
// loaded again at once; after a failed load or show it is loaded again after a delay.
public class Intertitial extends ADBase implements IAdShowListener {

    /**
     * Lazy holder: the instance is made when getInstance first runs, and the JVM's class
     * initialisation makes that creation happen once.
     */
    private static class SingletonHolder {
        private static Intertitial instance = new Intertitial();
    }

    public static Intertitial getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Starts as "default", so a callback that arrives before any show reports that type.
     */
    private String showType = "default";

    public void init(String androidThirdPartyUnitId) {
        super.init(ADManager.ADType.intertitial, androidThirdPartyUnitId);
        WELREVIO.getInstance().setIntersitalAdCallback(this);
    }

    @Override
    public void load() {
        adLog("load", "");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WELREVIO.getInstance().loadIntersitalAd(activity, unitId);
                // The load event always carries type "default", whatever showType holds.
                sdkCore.logEvent("InterstitialAD", "action,load,type,default");
            }
        });
    }

    public void show(String type) {
        adLog("show", "type=" + type);
        showType = type;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WELREVIO.getInstance().showIntersitalAd(activity, unitId);
            }
        });
        // Logged on the caller's thread, so this request event may come before the posted show
        // call runs.
        sdkCore.logEvent("InterstitialAD", "action,request,type," + type);
    }

    @Override
    public boolean isReady(boolean log) {
        boolean isAdReady;

        // With a readiness delegate set, ADBase's cached isAdReady flag answers instead of a live
        // query to WELREVIO.
        if (iadReadyDelegate != null) {
            isAdReady = this.isAdReady;
        } else {
            isAdReady = WELREVIO.getInstance().isIntersitalAdReady(unitId);
        }

        if (log) {
            logEventADReady(ADManager.ADType.intertitial);
            if (isAdReady) {
                logEventADReadyT(ADManager.ADType.intertitial);
            } else {
                logEventADReadyF(ADManager.ADType.intertitial);
            }
        }

        return isAdReady;
    }

    @Override
    public void onAdShowFailed(String unitId, String source, String reason) {
        adLog("onAdShowFailed", "source=" + source + " reason=" + reason);
        sdkCore.logEvent("InterstitialAD", "action,ShowFailed,type," + showType);
        adManager.interstitialClosed(showType, false);
        loadDelay();
    }

    @Override
    public void onAdShown(String unitId, String source) {
        adLog("onAdShown", "source=" + source);
        // SDKCore.logEvent sees the "action,show,adSource," prefix in this InterstitialAD event
        // and also calls the delegate's adView, counting the impression; the "action,ShowFailed"
        // event does not match that prefix, so a failed show counts none.
        sdkCore.logEvent("InterstitialAD", "action,show,adSource," + source + ",unitId," + unitId);
    }

    @Override
    public void onAdLeftApplication(String unitId, String source) {
        adLog("onAdLeftApplication", "source=" + source);
        sdkCore.logEvent("InterstitialAD", "action,leftApp");
    }

    @Override
    public void onAdClosed(String unitId, String source) {
        adLog("onAdClosed", "source=" + source);
        sdkCore.logEvent("InterstitialAD", "action,close,type," + showType);
        adManager.interstitialClosed(showType, true);
        load();
    }

    @Override
    public void onAdLoaded(String unitId, String source) {
        adLog("onAdLoaded", "source=" + source);
        adManager.intertitialLoaded();
        sdkCore.logEvent("InterstitialAD", "action,Loaded");
    }

    @Override
    public void onAdLoadFailed(String unitId, String source, int errorcode, String error) {
        adLog("onAdLoadFailed", "errorcode=" + errorcode + " error" + error);
        sdkCore.logEvent("InterstitialAD", "action,LoadFailed,code," + errorcode);
        loadDelay();
    }

    @Override
    public void onAdClicked(String unitId, String source) {
        adLog("onAdClicked", "source=" + source);
        // The "action,click" prefix makes SDKCore also call the delegate's adClick.
        sdkCore.logEvent("InterstitialAD", "action,click,type," + showType);
    }

    @Override
    public void onAdHadRewared(String unitId, String source, String value) {
        // Only logged; an interstitial passes no reward on to ADManager.
        adLog("onAdHadRewared", "source=" + source);
    }
}
