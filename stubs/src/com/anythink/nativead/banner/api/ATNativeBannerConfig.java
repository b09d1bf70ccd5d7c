// Stand-in for the TopOn SDK (not served as a usable jar): the settings of a native banner.
package com.anythink.nativead.banner.api;

public class ATNativeBannerConfig {
    public ATNativeBannerSize bannerSize;
}
