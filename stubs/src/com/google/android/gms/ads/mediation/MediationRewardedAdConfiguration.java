// Stand-in for the Google Mobile Ads SDK, 19.x API (not served as a usable jar): what a rewarded request hands a mediation adapter.
package com.google.android.gms.ads.mediation;

public class MediationRewardedAdConfiguration {
}
