// Stand-in for the TopOn SDK (not served as a usable jar): told when the user closes a native ad with its close button.
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public abstract class ATNativeDislikeListener {
    public abstract void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo atAdInfo);
}
