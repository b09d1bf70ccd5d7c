// Stand-in for the TopOn SDK (not served as a usable jar): a banner view that loads on the main looper into itself (a coloured 320x50 placeholder with the placement id) and fails for an empty placement id.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATBannerView extends FrameLayout {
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
        handler.post(() -> {
            AdError error = AdError.checkPlacementId(unitId);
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
        });
    }
}
