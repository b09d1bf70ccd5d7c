// Stand-in for the Google Mobile Ads SDK, 19.x API (not served as a usable jar): the app's request as a mediation adapter sees it.
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
