// Stand-in for the Google Mobile Ads SDK, 19.x API (not served as a usable jar): native options carry no settings here.
package com.google.android.gms.ads.formats;

public class NativeAdOptions {
    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
