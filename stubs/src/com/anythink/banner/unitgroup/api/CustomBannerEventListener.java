// Stand-in for the TopOn SDK (not served as a usable jar): where a custom banner adapter reports clicks.
package com.anythink.banner.unitgroup.api;

public interface CustomBannerEventListener {
    void onBannerAdClicked();
}
