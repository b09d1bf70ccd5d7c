// Stand-in for the Google Mobile Ads SDK, 19.x API (not served as a usable jar): where a banner custom event reports its load and clicks.
package com.google.android.gms.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener {
    void onAdLoaded(View view);

    void onAdFailedToLoad(int errorCode);

    void onAdClicked();
}
