// Stand-in for the TopOn SDK (not served as a usable jar): loads a native ad on the main looper (title and text from the placement id); fails for an empty placement id.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.Map;

public class ATNative {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private Map<String, Object> localExtra = new HashMap<>();
    private NativeAd nativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /** Settings of the next request; "key_width"/"key_height" (px) size the rendered ad. */
    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void makeAdRequest() {
        Map<String, Object> extra = localExtra;
        handler.post(() -> {
            AdError error = AdError.checkPlacementId(placementId);
            ATSDK.log("native " + placementId + (error == null ? " loaded" : " failed " + error.getFullErrorInfo()));
            if (error != null) {
                listener.onNativeAdLoadFail(error);
                return;
            }
            nativeAd = new NativeAd(placementId, extra);
            listener.onNativeAdLoaded();
        });
    }

    /** Hands out the loaded ad once; null when none is loaded. */
    public NativeAd getNativeAd() {
        NativeAd ad = nativeAd;
        nativeAd = null;
        return ad;
    }
}
