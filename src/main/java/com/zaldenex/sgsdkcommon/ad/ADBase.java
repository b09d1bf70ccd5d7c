package com.zaldenex.sgsdkcommon.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.belvalin.lib.utils.LogUtils;
import com.zaldenex.sgsdkcommon.core.SDKCore;
import com.zaldenex.sgsdkcommon.delegate.IADDelegate;

/**
 * What every ad of the SDK shares: the game's activity (from SDKCore), its unit id, the way to
 * analytics and to ADManager, the retry after a failure, and the ready analytics.
 */
public abstract class ADBase {
    /** Delay of the retry after a failed load or show (GlobalData.delayLoadTime is the same). */
    static final int DELAY_LOAD_TIME = 5000;

    protected Activity activity;
    protected String unitId;
    protected SDKCore sdkCore;
    protected ADManager adManager;
    /** When set, isReady answers from isAdReady instead of asking the network. */
    protected IADDelegate iadReadyDelegate;
    protected boolean isAdReady = false;
    protected ADManager.ADType type;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * SDKCore.init must have run: the activity is its.
     */
    public void init(ADManager.ADType type, String unitId) {
        this.type = type;
        this.unitId = unitId;
        sdkCore = SDKCore.getInstance();
        activity = sdkCore.getActivity();
        adManager = ADManager.getInstance();
        adLog("init", "unitId=" + unitId);
    }

    public abstract void load();

    public abstract boolean isReady(boolean log);

    protected void adLog(String action, String detail) {
        LogUtils.Log("ad " + type + " " + action + " " + detail);
    }

    /**
     * Loads again after DELAY_LOAD_TIME ms.
     */
    protected void loadDelay() {
        adLog("loadDelay", DELAY_LOAD_TIME + "ms");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                load();
            }
        }, DELAY_LOAD_TIME);
    }

    protected void logEventADReady(ADManager.ADType type) {
        sdkCore.logEvent(eventName(type), "action,adready,type," + type);
    }

    protected void logEventADReadyT(ADManager.ADType type) {
        sdkCore.logEvent(eventName(type), "action,adreadyt,type," + type);
    }

    protected void logEventADReadyF(ADManager.ADType type) {
        sdkCore.logEvent(eventName(type), "action,adreadyf,type," + type);
    }

    private static String eventName(ADManager.ADType type) {
        switch (type) {
            case banner:
                return "BannerAD";
            case intertitial:
                return "InterstitialAD";
            default:
                return "RewardAD";
        }
    }
}
