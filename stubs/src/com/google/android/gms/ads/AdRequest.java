// Stand-in for the Google Mobile Ads SDK, 19.x API (not served as a usable jar): a request carries no settings here.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
