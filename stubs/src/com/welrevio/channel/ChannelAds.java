// Stand-in for the channel's ad service (not rebuilt here): loads on the main looper, fails an empty unit id, shows a placeholder banner.
package com.welrevio.channel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrevio.client.api.ISGAd;
import com.welrevio.client.api.callback.IAdLoadListener;
import com.welrevio.client.api.callback.IAdShowListener;
import com.welrevio.client.inner.KSAdsApi;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The channel project's ad part. Each ad type answers through the listener set for it, on the
 * main looper: a load gives onAdLoaded (onAdLoadFailed with AD_LoAD_ERROR for an empty unit id);
 * a show of a loaded ad gives onAdShown, for a reward ad onAdHadRewared, then onAdClosed, and
 * uses the interstitial or reward ad up; a show of an ad not loaded gives onAdShowFailed.
 */
public class ChannelAds extends KSAdsApi {
    static final String SOURCE = "channel";
    private static final String TAG = "ChannelAds";
    /** The reward one watched reward ad gives. */
    private static final String REWARD = "1";

    private static class Slot {
        IAdShowListener listener;
        final Set<String> loaded = Collections.synchronizedSet(new HashSet<>());
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Slot banner = new Slot(), interstitial = new Slot(), reward = new Slot();
    private final Map<String, View> bannerViews = new HashMap<>();
    private volatile boolean init;

    private void load(Slot slot, String adId, IAdLoadListener loadListener) {
        Log.i(TAG, "load " + adId);
        main.post(() -> {
            IAdShowListener listener = slot.listener;
            if (adId == null || adId.isEmpty()) {
                Log.w(TAG, "load failed: empty unit id");
                if (listener != null) listener.onAdLoadFailed(adId, SOURCE, ISGAd.AD_LoAD_ERROR, "empty unit id");
                if (loadListener != null) loadListener.onAdLoadFailed(adId, SOURCE, ISGAd.AD_LoAD_ERROR, "empty unit id");
                return;
            }
            slot.loaded.add(adId);
            if (listener != null) listener.onAdLoaded(adId, SOURCE);
            if (loadListener != null) loadListener.onAdLoaded(adId, SOURCE);
        });
    }

    private void showFullScreen(Slot slot, String adId, String value) {
        boolean loaded = slot.loaded.remove(adId);
        Log.i(TAG, "show " + adId + (loaded ? "" : " (not loaded)"));
        main.post(() -> {
            IAdShowListener listener = slot.listener;
            if (listener == null) {
                return;
            }
            if (!loaded) {
                listener.onAdShowFailed(adId, SOURCE, "no ad loaded for " + adId);
                return;
            }
            listener.onAdShown(adId, SOURCE);
            if (value != null) {
                listener.onAdHadRewared(adId, SOURCE, value);
            }
            listener.onAdClosed(adId, SOURCE);
        });
    }

    private static boolean isReady(Slot slot, Object... args) {
        return args != null && args.length > 0 ? slot.loaded.contains(String.valueOf(args[0])) : !slot.loaded.isEmpty();
    }

    private void removeBanner(String adId) {
        View view = bannerViews.remove(adId);
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void initAdid(Context context) {
        Log.i(TAG, "init for " + context.getPackageName());
        init = true;
    }

    @Override
    public void initAdid(Activity activity) {
        initAdid((Context) activity);
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(TAG, "resume " + activity);
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(TAG, "pause " + activity);
    }

    @Override
    public void onDestory() {
        Log.i(TAG, "destroy");
        main.post(() -> {
            for (String adId : new HashSet<>(bannerViews.keySet())) {
                removeBanner(adId);
            }
        });
    }

    @Override
    public void setDevice(List<String> deviceList) {
        Log.i(TAG, "test devices " + deviceList);
    }

    @Override
    public void loadBannerAd(Activity activity, String adId) {
        load(banner, adId, null);
    }

    /**
     * Puts a coloured placeholder showing the unit id into adView, at the top or bottom as
     * gravity says; a tap on it is a click.
     */
    @Override
    public void showBannerAd(Activity activity, String adId, int gravity, ViewGroup adView) {
        boolean loaded = banner.loaded.contains(adId);
        Log.i(TAG, "show banner " + adId + (loaded ? "" : " (not loaded)"));
        main.post(() -> {
            IAdShowListener listener = banner.listener;
            if (!loaded) {
                if (listener != null) listener.onAdShowFailed(adId, SOURCE, "no ad loaded for " + adId);
                return;
            }
            removeBanner(adId);
            TextView view = new TextView(adView.getContext());
            view.setText(adId);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.rgb(0x2e, 0x7d, 0x32));
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(v -> {
                if (banner.listener != null) banner.listener.onAdClicked(adId, SOURCE);
            });
            int height = (int) (50 * adView.getResources().getDisplayMetrics().density);
            ViewGroup.LayoutParams params;
            if (adView instanceof RelativeLayout) {
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                rl.addRule((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
                params = rl;
            } else {
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, gravity);
            }
            adView.addView(view, params);
            bannerViews.put(adId, view);
            if (listener != null) listener.onAdShown(adId, SOURCE);
        });
    }

    @Override
    public void setBannerAdCallback(IAdShowListener adShowListener) {
        banner.listener = adShowListener;
    }

    @Override
    public boolean isBannerAdReady(Object... args) {
        return isReady(banner, args);
    }

    @Override
    public void hideBanner(Activity activity, String adId) {
        hideBanner(adId);
    }

    @Override
    public void hideBanner(String adId) {
        Log.i(TAG, "hide banner " + adId);
        main.post(() -> removeBanner(adId));
    }

    @Override
    public void loadRewardAd(Context activity, String adId) {
        load(reward, adId, null);
    }

    @Override
    public void showRewardAd(Context activity, String adId) {
        showFullScreen(reward, adId, REWARD);
    }

    @Override
    public void loadRewardAd(Context activity, String adId, IAdLoadListener adLoadListener) {
        load(reward, adId, adLoadListener);
    }

    @Override
    public void setRewardAdCallback(IAdShowListener adShowListener) {
        reward.listener = adShowListener;
    }

    @Override
    public boolean isRewardAdReady(Object... args) {
        return isReady(reward, args);
    }

    @Override
    public void loadIntersitalAd(Context activity, String adId) {
        load(interstitial, adId, null);
    }

    @Override
    public void showIntersitalAd(String adId) {
        showFullScreen(interstitial, adId, null);
    }

    @Override
    public void showIntersitalAd(Context activity, String adId) {
        showFullScreen(interstitial, adId, null);
    }

    @Override
    public void setIntersitalAdCallback(IAdShowListener adShowListener) {
        interstitial.listener = adShowListener;
    }

    @Override
    public boolean isIntersitalAdReady(Object... args) {
        return isReady(interstitial, args);
    }

    @Override
    public boolean isAdInit() {
        return init;
    }
}
