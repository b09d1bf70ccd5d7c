// Stand-in for the Google Mobile Ads SDK, 19.x API (not served as a usable jar): the status handed to OnInitializationCompleteListener.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
