// Stand-in for the TopOn SDK (not served as a usable jar): a loaded native ad; prepare makes it clickable, adds a close button and reports the impression.
package com.anythink.nativead.api;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class NativeAd {
    /** The network id createView gets: the stand-in network itself. */
    public static final int NETWORK_FIRM_ID = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final Map<String, Object> localExtra;
    private final ATAdInfo info;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private boolean impressed;

    NativeAd(String placementId, Map<String, Object> localExtra) {
        this.placementId = placementId;
        this.localExtra = localExtra;
        this.info = new ATAdInfo(placementId, "Network");
    }

    public String getTitle() {
        return "Native ad " + placementId;
    }

    public String getDescriptionText() {
        return "Served for placement " + placementId + ".";
    }

    public void setNativeEventListener(ATNativeEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener dislikeListener) {
        this.dislikeListener = dislikeListener;
    }

    /** Puts the renderer's view (a placeholder with the title and text when it gives none), filled from this ad and sized by the local extras, into the ad view. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer renderer) {
        View content = renderer.createView(view.getContext(), NETWORK_FIRM_ID);
        if (content == null) {
            TextView placeholder = new TextView(view.getContext());
            placeholder.setText(getTitle() + "\n" + getDescriptionText());
            placeholder.setBackgroundColor(0xFF1565C0);
            content = placeholder;
        }
        renderer.renderAdView(content, this);
        view.removeAllViews();
        view.addView(content, new FrameLayout.LayoutParams(size("key_width"), size("key_height")));
    }

    /**
     * Makes the click views (the whole ad view when null) report clicks, adds a close button at
     * closeParams (top end when null) that tells the dislike listener, and reports the impression once.
     */
    public void prepare(ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams closeParams) {
        for (View clickView : clickViews != null ? clickViews : Collections.singletonList((View) view)) {
            clickView.setOnClickListener(v -> {
                if (eventListener != null) eventListener.onAdClicked(view, info);
            });
        }
        TextView close = new TextView(view.getContext());
        close.setText("\u00d7");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.GRAY);
        close.setOnClickListener(v -> {
            if (dislikeListener != null) dislikeListener.onAdCloseButtonClick(view, info);
        });
        view.addView(close, closeParams != null ? closeParams : new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        handler.post(() -> {
            if (!impressed && eventListener != null) {
                impressed = true;
                eventListener.onAdImpressed(view, info);
            }
        });
    }

    private int size(String key) {
        Object value = localExtra != null ? localExtra.get(key) : null;
        return value instanceof Integer ? (Integer) value : FrameLayout.LayoutParams.WRAP_CONTENT;
    }
}
