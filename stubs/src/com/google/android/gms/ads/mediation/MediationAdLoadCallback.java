// Stand-in for the Google Mobile Ads SDK, 19.x API (not served as a usable jar): a mediation adapter reports its load here; on success it gets the callback for the ad's events.
package com.google.android.gms.ads.mediation;

public interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT> {
    MediationAdCallbackT onSuccess(MediationAdT mediationAd);

    void onFailure(String error);
}
