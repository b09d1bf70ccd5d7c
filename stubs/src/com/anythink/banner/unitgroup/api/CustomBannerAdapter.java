// Stand-in for the TopOn SDK (not served as a usable jar): a custom network adapter for banners; it is ready while it has a banner view.
package com.anythink.banner.unitgroup.api;

import android.view.View;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomBannerAdapter extends ATBaseAdAdapter {
    protected CustomBannerEventListener mImpressionEventListener;

    public abstract View getBannerView();

    @Override
    public final boolean isAdReady() {
        return getBannerView() != null;
    }

    /** Stand-in helper: the SDK hands the adapter the listener for its banner's clicks. */
    public final void setImpressionEventListener(CustomBannerEventListener listener) {
        mImpressionEventListener = listener;
    }
}
