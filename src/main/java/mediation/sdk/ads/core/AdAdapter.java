package mediation.sdk.ads.core;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * What AdClusterDelegate asks of each ad network's adapter. Loads report through the given
 * AdCallback; shows report through the callback registered by the load of the same unit.
 */
public interface AdAdapter {
    void initSdk(Activity activity, String key);

    boolean isAdReady(Activity activity, String id);

    void loadBannerAd(Activity activity, String id, AdCallback callback);

    void loadInterstitialAd(Activity activity, String id, AdCallback callback);

    void loadNativeAd(Activity activity, String id, AdCallback callback);

    void loadRewardAd(Activity activity, String id, AdCallback callback);

    void showBannerAd(Activity activity, String id, int gravity, ViewGroup container);

    void showInterstitialAd(Activity activity, String id);

    void showNativeAd(Activity activity, String id, ViewGroup container);

    void showRewardAd(Activity activity, String id);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);
}
