// Stand-in for the Google Mobile Ads SDK, 19.x API (not served as a usable jar): told when a mediation adapter has initialised.
package com.google.android.gms.ads.mediation;

public interface InitializationCompleteCallback {
}
