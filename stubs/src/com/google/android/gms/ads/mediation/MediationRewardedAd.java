// Stand-in for the Google Mobile Ads SDK, 19.x API (not served as a usable jar): a rewarded ad a mediation adapter loaded.
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface MediationRewardedAd {
    void showAd(Context context);
}
