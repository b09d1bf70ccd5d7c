/*
 * Exposes a single ad facade that a host app calls to set up the ad stack and to load, check and
 * show banner, interstitial, native and reward ads. Each load, show and readiness call first
 * reports an event through AdEventReporter2 and then passes the same arguments to the
 * AdClusterDelegate singleton, which does the ad work itself. Lifecycle calls are passed on
 * without any report. initAdWorks is expected to run before the other calls, since it sets up the
 * logger, tracker, reporter, strategy manager and launcher they rely on.
 */
package com.velberia.shiyou.adworks;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseApp;
import com.velberia.shiyou.adworks.proxy.AdClusterDelegate;

import java.util.HashMap;

import adsdk.adsdk.adsdk.adsdk.IAdWorks;
import app.analytics.ads.AdEventReporter;
import app.analytics.ads.AdEventReporter2;
import app.analytics.ads.DebugLogger;
import app.analytics.ads.EventTracker;
import ad.launcher.AdLauncher;
import ad.sdk.core.impl.strategy.AdStrategyManager;

public class AdWorks  implements IAdWorks  {
    public static final String TAG = "AdWorks";

    public static AdWorks instance;

    // 广告类型
    public static final String AD_INTERSTITIAL = "interstitial";
    public static final String AD_REWARD = "reward";
    public static final String AD_BANNER = "banner";
    public static final String AD_NATIVE = "native";


    public static AdWorks getInstance() {
        // The outer null check skips locking once the instance exists. The second check inside the
        // lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (AdWorks.class) {
                if (instance == null) {
                    instance = new AdWorks();
                }
            }
        }
        return instance;
    }


    /**
     * 给cp提供当前策略id和 adid集合使用
     */
    public HashMap<String, String> getAdTypeIdMap(){
        // Hands back whatever map the strategy manager holds, with nothing added or filtered here.
        return AdStrategyManager.getInstance().getAdTypeIdMap();
    }

    /**
     * 初始化AdWorks
     */
    public void initAdWorks(@NonNull Activity activity, @NonNull final String appKey, @NonNull IAdworksInitializeCallback callback) {
        DebugLogger.init();
        // The tracker, reporter and Firebase receive the application context, not the activity.
        // The activity itself goes only to the strategy manager and the launcher.
        final Context context = activity.getApplicationContext();

        // 【1】单例初始化
        EventTracker.getInstance(context);

        // 【2】单例初始化并上报设备连接
        AdEventReporter.getInstance(context);
        // Runs right after getInstance(context), so the reporter singleton has already been
        // created with the application context before it is peeked at.
        AdEventReporter.peekInstance().reportDeviceConnect();

        // 【3】初始化策略管理器
        AdStrategyManager.getInstance().initStrategy(appKey, activity, null);

        // 【4】初始化广告启动器
        AdLauncher.getInstance().initAds(activity, appKey, callback);
        //Initialize Firebase
        FirebaseApp.initializeApp(context);

    }

    /**
     * 广告提供是否准备好
     */
    @Override
    public boolean isAdReady(final Activity activity, final String id, final String scene) {
        // A cache-ready event is reported on every readiness query, before the delegate gives its
        // answer and whatever that answer is.
        AdEventReporter2.reportCacheReady(id,scene);
        return   AdClusterDelegate.getInstance().isAdReady(activity, id, scene);
    }

    @Override
    public void loadBannerAd(final Activity activity, final String id,
                             final IAdLoadListener listener, final String scene) {
        // The first argument codes the ad type: 0 for banner, 1 for reward, 2 for interstitial and
        // 3 for native. The show methods use the same codes. The third argument is always an empty
        // string here.
        AdEventReporter2.reportReceivedLoad(0,id,"",scene);
        AdClusterDelegate.getInstance().loadBannerAd(activity, id, listener, scene);
    }

    @Override
    public void loadInterstitialAd(final Activity activity, final String id,
                                   final IAdLoadListener listener, final String scene) {
        AdEventReporter2.reportReceivedLoad(2,id,"",scene);
        AdClusterDelegate.getInstance().loadInterstitialAd(activity, id, listener, scene);
    }

    @Override
    public void loadNativeAd(final Activity activity, final String id,
                             final IAdLoadListener listener, final String scene) {
        AdEventReporter2.reportReceivedLoad(3,id,"",scene);
        AdClusterDelegate.getInstance().loadNativeAd(activity, id, listener, scene);
    }

    @Override
    public void loadRewardAd(final Activity activity, final String id,
                             final IAdLoadListener listener, final String scene) {
        AdEventReporter2.reportReceivedLoad(1,id,"",scene);
        AdClusterDelegate.getInstance().loadRewardAd(activity, id, listener, scene);
    }

    /**
     * Lifecycle events go straight to the delegate with no event reported, unlike the load and
     * show calls.
     */
    @Override
    public void onDestroy(Activity activity) {
        AdClusterDelegate.getInstance().onDestroy(activity);
    }

    @Override
    public void onPause(Activity activity) {
        AdClusterDelegate.getInstance().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        AdClusterDelegate.getInstance().onResume(activity);
    }

    @Override
    public void showBannerAd(Activity activity,  String id, int gravity, ViewGroup viewGroup, String scene) {
        // The report is sent before the delegate tries the show, so it is sent for each show
        // request whether or not an ad is then displayed.
        AdEventReporter2.reportReceivedShowAd(0,id,"",scene);
        AdClusterDelegate.getInstance().showBannerAd(activity, id, gravity, viewGroup, scene);
    }

    @Override
    public void showInterstitialAd(final Activity activity, final String id, final String scene) {
        AdEventReporter2.reportReceivedShowAd(2,id,"",scene);
        AdClusterDelegate.getInstance().showInterstitialAd(activity, id, scene);
    }

    @Override
    public void showNativeAd(Activity activity, String id, ViewGroup viewGroup, String scene) {
        AdEventReporter2.reportReceivedShowAd(3,id,"",scene);
        AdClusterDelegate.getInstance().showNativeAd(activity, id, viewGroup, scene);
    }

    @Override
    public void showRewardAd(Activity activity, String id, String scene) {
        AdEventReporter2.reportReceivedShowAd(1,id,"",scene);
        AdClusterDelegate.getInstance().showRewardAd(activity, id, scene);
    }
}
