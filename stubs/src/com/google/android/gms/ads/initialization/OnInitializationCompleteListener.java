// Stand-in for the Google Mobile Ads SDK, 19.x API (not served as a usable jar).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
