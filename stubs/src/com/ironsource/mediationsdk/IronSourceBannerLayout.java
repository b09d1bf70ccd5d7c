// Stand-in for the IronSource SDK (not served as a usable jar): a banner view showing a placeholder once loaded.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    private final ISBannerSize size;
    BannerListener listener;
    boolean destroyed;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        this.size = size;
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    /**
     * Fills the layout with a label sized from size in dp, where the IronSource SDK shows a served
     * banner ad.
     */
    void showPlaceholder(String placement) {
        TextView placeholder = new TextView(getContext());
        placeholder.setText("IronSource banner " + placement);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.rgb(0xd9, 0x5b, 0x1e));
        placeholder.setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        removeAllViews();
        addView(placeholder, new LayoutParams((int) (size.width * density), (int) (size.height * density)));
    }
}
