// Stand-in for the Google Mobile Ads SDK, 19.x API (not served as a usable jar): initialises on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Reports completion to the listener (may be null) on the main looper. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInitializationComplete(new InitializationStatus());
            }
        });
    }
}
