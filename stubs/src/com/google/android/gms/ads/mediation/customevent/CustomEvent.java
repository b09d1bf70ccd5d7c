// Stand-in for the Google Mobile Ads SDK, 19.x API (not served as a usable jar): a custom event the SDK makes by class name for a mediation line item.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEvent {
    void onDestroy();

    void onPause();

    void onResume();
}
