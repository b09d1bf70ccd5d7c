// Stand-in for the Google Mobile Ads SDK, 19.x API (not served as a usable jar): a loaded native ad with its headline and body.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
    private final String headline;
    private final String body;

    public UnifiedNativeAd(String headline, String body) {
        this.headline = headline;
        this.body = body;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
