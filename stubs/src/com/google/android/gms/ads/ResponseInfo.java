// Stand-in for the Google Mobile Ads SDK, 19.x API (not served as a usable jar): which adapter class served a loaded ad.
package com.google.android.gms.ads;

public class ResponseInfo {
    private final String mediationAdapterClassName;

    public ResponseInfo(String mediationAdapterClassName) {
        this.mediationAdapterClassName = mediationAdapterClassName;
    }

    public String getMediationAdapterClassName() {
        return mediationAdapterClassName;
    }
}
