// Stand-in for the Google Mobile Ads SDK, 19.x API (not served as a usable jar): a banner size in dp.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
