// Stand-in for the TopOn SDK (not served as a usable jar): a custom network adapter, which the SDK makes by class name for an ad source of a placement.
package com.anythink.core.api;

import android.content.Context;

import java.util.Map;

public abstract class ATBaseAdAdapter {
    protected ATCustomLoadListener mLoadListener;

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras);

    public abstract void destory();

    public abstract String getNetworkPlacementId();

    public abstract String getNetworkSDKVersion();

    public abstract String getNetworkName();

    public abstract boolean isAdReady();

    /** Stand-in helper: how the SDK starts the adapter's load, with the listener the adapter reports to. */
    public final void internalLoad(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras,
                                   ATCustomLoadListener loadListener) {
        mLoadListener = loadListener;
        loadCustomNetworkAd(context, serverExtras, localExtras);
    }
}
