// Stand-in for the AppLovin MAX SDK (not served as a usable jar): a banner view showing a placeholder once loaded (see MaxAdUnit).
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final MaxAdUnit unit;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        unit = new MaxAdUnit(adUnitId);
    }

    public void setListener(MaxAdViewAdListener listener) {
        unit.listener = listener;
    }

    public void loadAd() {
        unit.load(() -> {
            TextView placeholder = new TextView(getContext());
            placeholder.setText("MAX banner " + unit.getAdUnitId());
            placeholder.setTextColor(Color.WHITE);
            placeholder.setBackgroundColor(Color.rgb(0x1e, 0x6f, 0xd9));
            placeholder.setGravity(Gravity.CENTER);
            float density = getResources().getDisplayMetrics().density;
            removeAllViews();
            addView(placeholder, new LayoutParams((int) (320 * density), (int) (50 * density)));
        });
    }

    /**
     * Both refresh calls only log here, unlike MAX, which reloads the banner at intervals while
     * auto refresh is on.
     */
    public void startAutoRefresh() {
        Log.d("MaxAdView", "auto refresh started for " + unit.getAdUnitId());
    }

    public void stopAutoRefresh() {
        Log.d("MaxAdView", "auto refresh stopped for " + unit.getAdUnitId());
    }

    /** The view reports nothing more and shows nothing. */
    public void destroy() {
        unit.listener = null;
        removeAllViews();
    }
}
