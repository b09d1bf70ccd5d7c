/*
 * Shows a TopOn native ad as a vertical layout of two TextViews, filled with the ad's title and
 * description. createView must run before renderAdView, because renderAdView writes into the views
 * that the latest createView stored in the title and text fields; getContentView lists those same
 * views.
 */
package app.ads.mediation.core.render;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders a TopOn native ad as its title over its text; both can be clicked.
 */
public class NativeAdRenderer implements ATNativeAdRenderer<NativeAd> {
    private final Activity activity;
    private final List<View> contentViews = new ArrayList<>();
    private TextView title;
    private TextView text;

    public NativeAdRenderer(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View createView(Context context, int networkFirmId) {
        // The views are made with the stored activity; the context and networkFirmId arguments are
        // not used.
        LinearLayout view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(activity);
        text = new TextView(activity);
        view.addView(title);
        view.addView(text);
        // Clearing first keeps the list to the pair made by the latest createView, so a second
        // call replaces the old views instead of adding to them.
        contentViews.clear();
        contentViews.add(title);
        contentViews.add(text);
        return view;
    }

    @Override
    public void renderAdView(View view, NativeAd ad) {
        title.setText(ad.getTitle());
        text.setText(ad.getDescriptionText());
    }

    /**
     * The views of the rendered ad that take clicks.
     */
    public List<View> getContentView() {
        return contentViews;
    }
}
