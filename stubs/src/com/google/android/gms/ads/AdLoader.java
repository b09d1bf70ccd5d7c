// Stand-in for the Google Mobile Ads SDK, 19.x API (not served as a usable jar): loads a native ad on the main looper (headline and body from the unit id); fails for an empty unit id.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest adRequest) {
        String unitId = builder.adUnitId;
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener = builder.nativeListener;
        AdListener adListener = builder.adListener;
        handler.post(() -> {
            LoadAdError error = LoadAdError.checkUnitId(unitId);
            if (error != null) {
                adListener.onAdFailedToLoad(error);
            } else if (nativeListener != null) {
                nativeListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd("Native ad " + unitId, "Served for ad unit " + unitId + "."));
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener = new AdListener() {
        };

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        /**
         * The options are ignored in this stub, unlike the Google Mobile Ads SDK, which applies
         * them to the native ads this loader requests.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
