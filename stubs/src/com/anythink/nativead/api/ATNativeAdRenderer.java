// Stand-in for the TopOn SDK (not served as a usable jar): builds the view of a native ad; renderAdView gets the NativeAd being rendered.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

public interface ATNativeAdRenderer<T> {
    View createView(Context context, int networkFirmId);

    void renderAdView(View view, T ad);
}
