// Stand-in for the IronSource SDK (not served as a usable jar): a banner size in dp.
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize(320, 50);

    final int width;
    final int height;

    private ISBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
