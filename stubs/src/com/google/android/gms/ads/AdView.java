// Stand-in for the Google Mobile Ads SDK, 19.x API (not served as a usable jar): a banner view that loads on the main looper into itself (a coloured placeholder with the unit id) and fails for an empty unit id; a unit whose mediation set-up names a custom
// event is loaded by that CustomEventBanner, whose view becomes the banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

public class AdView extends FrameLayout {
    /** A banner request takes a network round trip, which also paces a banner that reloads itself on show. */
    public static final long LOAD_MILLIS = 1000;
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
        handler.postDelayed(() -> {
            LoadAdError error = LoadAdError.checkUnitId(unitId);
            if (error != null) {
                adListener.onAdFailedToLoad(error);
                return;
            }
            Object customEvent = MobileAds.mediationAdapter(unitId);
            if (customEvent != null) {
                requestCustomEvent((CustomEventBanner) customEvent, unitId);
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
        }, LOAD_MILLIS);
    }

    private void requestCustomEvent(CustomEventBanner customEvent, String unitId) {
        customEvent.requestBannerAd(getContext(), new CustomEventBannerListener() {
            @Override
            public void onAdLoaded(View view) {
                removeAllViews();
                addView(view);
                responseInfo = new ResponseInfo(customEvent.getClass().getName());
                adListener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adListener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_MEDIATION_NO_FILL,
                        customEvent.getClass().getName() + " failed to load: " + errorCode, LoadAdError.DOMAIN, null));
            }

            @Override
            public void onAdClicked() {
                adListener.onAdClicked();
            }
        }, unitId, adSize, new MediationAdRequest() {
        }, new Bundle());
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
