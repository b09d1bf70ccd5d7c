package com.zaldenex.sgsdkcommon.core;

import android.app.Activity;

import com.belvalin.lib.data.ConstData;
import com.belvalin.lib.utils.LogUtils;
import com.zaldenex.sgsdkcommon.delegate.LogEventDelegate;

/**
 * The SDK's centre: the game's activity, its channel, and the way out for its analytics. Every
 * event goes to the LogEventDelegate; events from before the delegate is set are dropped.
 */
public class SDKCore {
    private static class SingletonHolder {
        private static SDKCore instance = new SDKCore();
    }

    public static SDKCore getInstance() {
        return SingletonHolder.instance;
    }

    private Activity activity;
    private ConstData.channel channel;
    private LogEventDelegate logEventDelegate;

    private SDKCore() {
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setChannel(ConstData.channel channel) {
        LogUtils.Log("sdk channel=" + channel);
        this.channel = channel;
    }

    public void setLogEventDelegate(LogEventDelegate delegate) {
        logEventDelegate = delegate;
    }

    /**
     * Hands the event on. An ad's impression ("action,show,adSource,…", sent when the network
     * reports the ad shown) and click ("action,click…") of an "…AD" event also reach the
     * delegate's adView()/adClick().
     */
    public void logEvent(String event, String data) {
        LogEventDelegate delegate = logEventDelegate;
        if (delegate == null) {
            return;
        }
        delegate.logEvent(event, data);
        if (event.endsWith("AD") && data != null) {
            if (data.startsWith("action,show,adSource,")) {
                delegate.adView();
            } else if (data.startsWith("action,click")) {
                delegate.adClick();
            }
        }
    }
}
