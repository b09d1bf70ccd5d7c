// Stand-in for the Google Mobile Ads SDK, 19.x API (not served as a usable jar): a banner view that loads on the main looper into itself (a coloured placeholder with the unit id) and fails for an empty unit id.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdSize adSize = AdSize.BANNER;
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private ResponseInfo responseInfo;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        String unitId = adUnitId;
        handler.post(() -> {
            LoadAdError error = LoadAdError.checkUnitId(unitId);
            if (error != null) {
                adListener.onAdFailedToLoad(error);
                return;
            }
            TextView placeholder = new TextView(getContext());
            placeholder.setText("AdMob banner " + unitId);
            placeholder.setTextColor(Color.WHITE);
            placeholder.setBackgroundColor(0xFF2E7D32);
            placeholder.setGravity(Gravity.CENTER);
            float density = getResources().getDisplayMetrics().density;
            removeAllViews();
            addView(placeholder, new LayoutParams((int) (adSize.width * density + 0.5f), (int) (adSize.height * density + 0.5f)));
            responseInfo = new ResponseInfo(AdView.class.getName());
            adListener.onAdLoaded();
        });
    }

    /** What served the loaded ad; null before a load succeeds. */
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void resume() {
        // No refresh cycle runs here, so there is nothing to resume.
    }

    public void pause() {
        // No refresh cycle runs here, so there is nothing to pause.
    }

    public void destroy() {
        removeAllViews();
        responseInfo = null;
    }
}
