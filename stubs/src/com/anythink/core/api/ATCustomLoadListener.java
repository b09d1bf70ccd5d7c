// Stand-in for the TopOn SDK (not served as a usable jar): where a custom network adapter reports its load.
package com.anythink.core.api;

public interface ATCustomLoadListener {
    void onAdCacheLoaded();

    void onAdLoadError(String errorCode, String errorMsg);
}
