package com.welrevio.client.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.welrevio.client.api.callback.IAdLoadListener;
import com.welrevio.client.api.callback.IAdShowListener;

import java.util.List;

/**
 * Each ad type has its own load, show, ready-check and callback setter. Deprecated overloads stay
 * beside their replacements so existing callers still compile.
 */
public interface ISGAd {

   /**
    * An interface field is implicitly public static final, so every implementation and caller
    * compares against this one value.
    */
   int AD_LoAD_ERROR = -100001; 
	 
    /**
     * 传入广告相关的设备 ID 列表
     * @param deviceList  设备 ID 列表
     */
    void setDevice(List<String> deviceList);

    /**
     *  加载条幅广告
     * @param activity 跟显示 广告相关的  activity
     * @param adId 广告 ID
     */
    void loadBannerAd(Activity activity, String adId);



    void showBannerAd(Activity activity, String adId,  int gravtiy, ViewGroup adView);

    /**
     * 设定条幅 广告回调
     * @param adShowListener 条幅广告回调
     */
    void setBannerAdCallback(IAdShowListener adShowListener);

    /**
     *   条幅是否加载完毕
     */
    boolean isBannerAdReady(Object... args);

    /**
     *    条幅 隐藏
     */
    void hideBanner(Activity activity,String adId);

    /**
     * 将会被废弃 ，请使用 {@link #hideBanner(Activity, String)}
     * 隐藏 条幅广告
     */
    @Deprecated
    void hideBanner(String adId);

    /**
     * 加载 激励视频
     *
     */
    void loadRewardAd(Context activity, String adId);


    void showRewardAd(Context activity, String adId);

    /**
     * 将会被废弃。 请使用  {@link #loadRewardAd(Context, String)}
     */
    @Deprecated
    void loadRewardAd(Context activity, String adId, IAdLoadListener adLoadListener);

    /**
     * 设定激励视频 广告回调
     * @param adShowListener 激励视频回调
     */
    void setRewardAdCallback(IAdShowListener adShowListener);

    /**
     *   激励视频是否加载完毕
     */
    boolean isRewardAdReady(Object... args);

    /**
     *   加载插屏广告
     */
    void loadIntersitalAd(Context activity, String adId);

    /**
     *  将会被废弃。 请使用 {@link #showIntersitalAd(Context, String)}
     */
    @Deprecated
    void showIntersitalAd(String adId);


    void showIntersitalAd(Context activity, String adId);

    /**
     * 设定插屏 广告回调
     * @param adShowListener  回调
     */
    void setIntersitalAdCallback(IAdShowListener adShowListener);

    /**
     *  插屏广告是否加载成功
     */
    boolean isIntersitalAdReady(Object... args);

    boolean isAdInit();

}
