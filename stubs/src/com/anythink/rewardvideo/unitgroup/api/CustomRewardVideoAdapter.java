// Stand-in for the TopOn SDK (not served as a usable jar): a custom network adapter for rewarded videos.
package com.anythink.rewardvideo.unitgroup.api;

import android.app.Activity;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomRewardVideoAdapter extends ATBaseAdAdapter {
    protected CustomRewardedVideoEventListener mImpressionListener;

    public abstract void show(Activity activity);

    /** Stand-in helper: how the SDK shows the adapter's ad, with the listener the adapter reports the show to. */
    public final void internalShow(Activity activity, CustomRewardedVideoEventListener listener) {
        mImpressionListener = listener;
        show(activity);
    }
}
