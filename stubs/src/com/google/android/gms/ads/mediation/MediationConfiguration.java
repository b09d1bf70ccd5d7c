// Stand-in for the Google Mobile Ads SDK, 19.x API (not served as a usable jar): the set-up of one mediation line item handed to an adapter's initialize.
package com.google.android.gms.ads.mediation;

public class MediationConfiguration {
}
