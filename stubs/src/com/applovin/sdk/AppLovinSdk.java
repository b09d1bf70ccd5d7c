// Stand-in for the AppLovin MAX SDK (not served as a usable jar): initialises asynchronously on the main looper.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {
    private static AppLovinSdk instance;
    private String mediationProvider;

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    /**
     * Reports success on the next main-loop turn with no network call, unlike AppLovin, which
     * fetches its configuration remotely.
     */
    public void initializeSdk(SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.i("AppLovinSdk", "initialised, mediation provider " + mediationProvider);
            if (listener != null) {
                listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        });
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
