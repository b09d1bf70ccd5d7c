package adsdk.adsdk.adsdk.adsdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.velberia.shiyou.adworks.IAdLoadListener;

/**
 * The ad calls AdWorks offers the host: load, readiness, show and the activity lifecycle. The
 * last argument of each is the scene the host asks from, which goes into the reports.
 */
public interface IAdWorks {
    boolean isAdReady(Activity activity, String id, String scene);

    void loadBannerAd(Activity activity, String id, IAdLoadListener listener, String scene);

    void loadInterstitialAd(Activity activity, String id, IAdLoadListener listener, String scene);

    void loadNativeAd(Activity activity, String id, IAdLoadListener listener, String scene);

    void loadRewardAd(Activity activity, String id, IAdLoadListener listener, String scene);

    void showBannerAd(Activity activity, String id, int gravity, ViewGroup container, String scene);

    void showInterstitialAd(Activity activity, String id, String scene);

    void showNativeAd(Activity activity, String id, ViewGroup container, String scene);

    void showRewardAd(Activity activity, String id, String scene);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);
}
