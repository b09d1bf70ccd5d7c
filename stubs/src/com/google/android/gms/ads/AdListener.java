// Stand-in for the Google Mobile Ads SDK, 19.x API (not served as a usable jar): ad events; every method does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdImpression() {
    }

    public void onAdClosed() {
    }
}
