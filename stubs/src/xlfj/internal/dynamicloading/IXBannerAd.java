// Stand-in for the "ixad" ad module xlfj.internal.dynamicloading (not served as a usable jar): a banner view that loads
// its unit on the main looper into itself (a coloured placeholder with the unit id), fails for an empty unit id, and
// reports a tap on it as a click.
package xlfj.internal.dynamicloading;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class IXBannerAd extends FrameLayout {
    public interface AdListener {
        void onError(int code);

        void onAdLoaded();

        void onAdClicked();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String unitId;
    private final AdSize adSize;
    private AdListener listener;

    IXBannerAd(Context context, String unitId, AdSize adSize) {
        super(context);
        this.unitId = unitId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (unitId.isEmpty()) {
                listener.onError(Mod.ERROR_INVALID_UNIT);
                return;
            }
            TextView placeholder = new TextView(getContext());
            placeholder.setText("ixad banner " + unitId);
            placeholder.setTextColor(Color.WHITE);
            placeholder.setBackgroundColor(0xFF6A1B9A);
            placeholder.setGravity(Gravity.CENTER);
            float density = getResources().getDisplayMetrics().density;
            removeAllViews();
            addView(placeholder, new LayoutParams((int) (adSize.width * density + 0.5f), (int) (adSize.height * density + 0.5f)));
            setOnClickListener(v -> listener.onAdClicked());
            listener.onAdLoaded();
        });
    }
}
