/*
 * Every member has an empty body except isAdReady, which returns a constant, so the adapter keeps
 * no state and needs no order of calls: initSdk, the lifecycle calls and the shows may come in any
 * order, any number of times.
 */
package mediation.sdk.ads.core.fallback;

import android.app.Activity;
import android.view.ViewGroup;

import mediation.sdk.ads.core.AdCallback;
import mediation.sdk.ads.core.AdAdapter;

/**
 * Serves an unknown or empty platform name: it loads and shows nothing, and no ad is ever ready.
 */
public class DefaultAdAdapter implements AdAdapter {
    @Override
    public void initSdk(Activity activity, String key) {
    }

    @Override
    public boolean isAdReady(Activity activity, String id) {
        // Constant false whatever the activity or id, so a caller that checks readiness first
        // never goes on to the empty show methods.
        return false;
    }

    /**
     * None of the load methods invokes the given AdCallback, so a caller waiting for onAdLoaded or
     * onAdFailedToLoad hears neither.
     */
    @Override
    public void loadBannerAd(Activity activity, String id, AdCallback callback) {
    }

    @Override
    public void loadInterstitialAd(Activity activity, String id, AdCallback callback) {
    }

    @Override
    public void loadNativeAd(Activity activity, String id, AdCallback callback) {
    }

    @Override
    public void loadRewardAd(Activity activity, String id, AdCallback callback) {
    }

    @Override
    public void showBannerAd(Activity activity, String id, int gravity, ViewGroup container) {
    }

    @Override
    public void showInterstitialAd(Activity activity, String id) {
    }

    @Override
    public void showNativeAd(Activity activity, String id, ViewGroup container) {
    }

    @Override
    public void showRewardAd(Activity activity, String id) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }
}
