// Stand-in for the TopOn SDK (not served as a usable jar): a custom network adapter for interstitials.
package com.anythink.interstitial.unitgroup.api;

import android.app.Activity;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomInterstitialAdapter extends ATBaseAdAdapter {
    protected CustomInterstitialEventListener mImpressListener;

    public abstract void show(Activity activity);

    /** Stand-in helper: how the SDK shows the adapter's ad, with the listener the adapter reports the show to. */
    public final void internalShow(Activity activity, CustomInterstitialEventListener listener) {
        mImpressListener = listener;
        show(activity);
    }
}
