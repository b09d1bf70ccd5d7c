// Stand-in for the TopOn SDK (not served as a usable jar).
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError adError);
}
