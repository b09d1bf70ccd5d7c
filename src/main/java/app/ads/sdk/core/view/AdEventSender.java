package app.ads.sdk.core.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Builds the view of an AdMob native ad.
 */
public class AdEventSender {
    /**
     * A plain view of the ad's content: its headline over its body.
     */
    public static View createNativeView(Activity activity, UnifiedNativeAd nativeAd) {
        LinearLayout view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        TextView headline = new TextView(activity);
        headline.setText(nativeAd.getHeadline());
        TextView body = new TextView(activity);
        body.setText(nativeAd.getBody());
        view.addView(headline);
        view.addView(body);
        return view;
    }
}
