// Stand-in for the Google Mobile Ads SDK, 19.x API (not served as a usable jar): a custom event that serves interstitials.
package com.google.android.gms.ads.mediation.customevent;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdRequest;

public interface CustomEventInterstitial extends CustomEvent {
    void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String serverParameter,
                               MediationAdRequest mediationAdRequest, Bundle customEventExtras);

    void showInterstitial();
}
