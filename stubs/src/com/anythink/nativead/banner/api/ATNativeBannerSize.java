// Stand-in for the TopOn SDK (not served as a usable jar).
package com.anythink.nativead.banner.api;

public enum ATNativeBannerSize {
    BANNER_SIZE_320x50
}
