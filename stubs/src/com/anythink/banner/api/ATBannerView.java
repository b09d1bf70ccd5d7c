// Stand-in for the TopOn SDK (not served as a usable jar): a banner view that loads on the main looper into itself (a coloured 320x50 placeholder with the placement id) and fails for an empty placement id;
// a placement whose mediation set-up names a custom adapter is loaded by that CustomBannerAdapter, whose view becomes
// the banner (taken out of a former banner first, since an adapter may hand the same view again).
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.HashMap;

public class ATBannerView extends FrameLayout {
    /** A banner request takes a network round trip, which also paces a banner that reloads itself on show. */
    public static final long LOAD_MILLIS = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String placementId;
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setUnitId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        String unitId = placementId;
        handler.postDelayed(() -> {
            AdError error = AdError.checkPlacementId(unitId);
            CustomBannerAdapter adapter = error == null ? (CustomBannerAdapter) ATSDK.customAdapter(unitId) : null;
            if (adapter != null) {
                loadCustom(adapter, unitId);
                return;
            }
            ATSDK.log("banner " + unitId + (error == null ? " loaded" : " failed " + error.getFullErrorInfo()));
            if (error != null) {
                listener.onBannerFailed(error);
                return;
            }
            TextView placeholder = new TextView(getContext());
            placeholder.setText("TopOn banner " + unitId);
            placeholder.setTextColor(Color.WHITE);
            placeholder.setBackgroundColor(0xFF1565C0);
            placeholder.setGravity(Gravity.CENTER);
            float density = getResources().getDisplayMetrics().density;
            removeAllViews();
            addView(placeholder, new LayoutParams((int) (320 * density + 0.5f), (int) (50 * density + 0.5f)));
            listener.onBannerLoaded();
        }, LOAD_MILLIS);
    }

    private void loadCustom(CustomBannerAdapter adapter, String unitId) {
        adapter.setImpressionEventListener(() -> listener.onBannerClicked(new ATAdInfo(unitId, adapter.getNetworkName())));
        adapter.internalLoad(getContext(), new HashMap<>(), new HashMap<>(), new ATCustomLoadListener() {
            @Override
            public void onAdCacheLoaded() {
                ATSDK.log("banner " + unitId + " loaded by " + adapter.getNetworkName());
                View view = adapter.getBannerView();
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                removeAllViews();
                addView(view);
                listener.onBannerLoaded();
            }

            @Override
            public void onAdLoadError(String errorCode, String errorMsg) {
                AdError error = new AdError(errorCode, errorMsg);
                ATSDK.log("banner " + unitId + " failed " + error.getFullErrorInfo());
                listener.onBannerFailed(error);
            }
        });
    }
}
