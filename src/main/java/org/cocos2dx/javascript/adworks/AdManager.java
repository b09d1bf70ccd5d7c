/*
 * Singleton that ties the AdWorks SDK to the banner, interstitial and reward wrappers. init starts
 * SDK initialisation with the app id. On a successful callback it reads per-type ad ids and calls
 * sdkInitSuccess, which creates, initialises and loads the three wrappers. Until then the wrapper
 * fields are null, so show and readiness calls return false and banner calls do nothing. The
 * wrappers report loads and closes back here, and these are forwarded to the registered
 * IAdListener together with the type stored by the last show call.
 */
package org.cocos2dx.javascript.adworks;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.velberia.shiyou.adworks.AdWorks;
import com.velberia.shiyou.adworks.IAdworksInitializeCallback;
import com.pop.globalbattle.R;

import org.cocos2dx.javascript.util.LogUtil;

public class AdManager {

    private static class SingletonHolder{
        public static AdManager instance = new AdManager();
    }

    public static AdManager getInstance(){
        return SingletonHolder.instance;
    }


    private Activity activity = null;
    private Reward reward = null;
    private Intertitial intertitial = null;
    private Banner banner = null;
    private IAdListener adListener = null;
    /**
     * These hold the type of the most recent show request and start as "default". Close events
     * echo them, and the wrappers read them for analytics.
     */
    private String intertitialType = "default";
    private String rewardType = "default";
    private RelativeLayout relativeLayout = null;
    /**
     * The SDK callback fills these in; sdkInitSuccess then hands them to the wrappers.
     */
    public String bannerId = "";
    public String rewardId = "";
    public String interstitialId = "";


    public void init(Activity activity,RelativeLayout rootview){
        this.activity = activity;
        this.relativeLayout = rootview;

        final AdWorks adWorks = AdWorks.getInstance();
        adWorks.initAdWorks(activity, this.activity.getString(R.string.AdWorksAppId), new IAdworksInitializeCallback() {
            @Override
            public void onInitializeCallback(boolean status) {
                // If status is false, no ids are read and sdkInitSuccess never runs, so every
                // wrapper stays null.
                if(status){
                    //获取广告id
                   bannerId = adWorks.getAdTypeIdMap().get("banner");
                   rewardId = adWorks.getAdTypeIdMap().get("reward");
                   interstitialId = adWorks.getAdTypeIdMap().get("interstitial");

                    LogUtil.Log("AdManager onInitializeCallback bannerId ="+bannerId);
                    LogUtil.Log("AdManager onInitializeCallback rewardId ="+rewardId);
                    LogUtil.Log("AdManager onInitializeCallback interstitialId ="+interstitialId);

                   AdManager.getInstance().sdkInitSuccess();
                }
            }
        });





        //这里注册广告监听,游戏内使用了firebase,所以一并注册
        System.out.println("----------------注册监听------------------");
        // The listener is registered regardless of the init outcome, so logEvent and the load and
        // close forwards work once the wrappers exist.
        this.registeListener(new AdListener());


    }


    //sdk初始化成功
    public void sdkInitSuccess(){
        //初始化各个广告
        banner = new Banner();
        intertitial = new Intertitial();
        reward = new Reward();

        // relativeLayout and activity must already be set by init, because Banner.init adds its
        // view to that layout.
        banner.init(this.activity,bannerId,relativeLayout);
        intertitial.init(this.activity,interstitialId);
        reward.init(this.activity,rewardId);

        //加载所有的广告
        getInstance().loadAds();
    }

    //设置监听
    public void registeListener(IAdListener listener){
        adListener = listener;
    }

    public void loadAds(){
        banner.load();
        intertitial.load();
        reward.load();
    }


    public void showBanner(){
        if(banner == null)
            return;
        banner.showBannerAd();
    }

    /**
     * 隐藏广告
     */
    public void hideBanner(){
        if(banner == null)
            return;
        banner.hideBannerAd();
    }

    /**
     * 展示插屏
     * @param type
     * @return
     */
    public boolean showIntertitial(String type){
        if(intertitial == null)
            return false;
        // The type is stored before show, so the request event logged in Intertitial.show and the
        // later close event both report it. If no ad is ready, show closes immediately and the
        // close still carries this type.
        intertitialType = type;
        return intertitial.show();
    }

    /**
     * 展示激励广告
     * @param type
     * @return
     */
    public boolean showReward(String type){
        if(reward == null)
            return false;
        // Stored before show for the same reason: the request log and the rewardClosed forward
        // both read rewardType.
        rewardType = type;
        return reward.show();
    }

    public boolean isRewardReady(String type){
        if(reward == null)
            return false;
        // log=true makes the readiness check record analytics events for a non-empty type.
        return reward.isReady(true,type);
    }
    public boolean isIntertitialReady(String type){
        if(intertitial == null)
            return false;

        return intertitial.isReady(true,type);
    }

    public String getIntertitialType(){ return intertitialType; }
    public String getRewardType(){ return rewardType; }




    public void logEvent(String event, String param){
        // Without a listener the event is dropped, and neither the forward nor its log line
        // happens.
        if(this.adListener != null){
            adListener.logEvent(event,param);
            LogUtil.Log("adlistener logevent eventName="+ event + " value=" + param);
        }
    }
    //激励广告加载成功
    public void rewardLoaded(){
        if(this.adListener != null)
            this.adListener.rewardLoaded();
    }
    //插屏加载成功
    public void intertitialLoaded(){
        if(this.adListener != null)
            this.adListener.intertitialLoaded();
    }

    //插屏关闭
    public void intertitialClosed(){
        System.out.println("----------------广告插屏关闭1111------------------");

        // The stored interstitial type travels with the close, not any type from the SDK callback.
        if(this.adListener != null)
            this.adListener.intertitialClosed(intertitialType);
    }

    //激励关闭
    public void rewardClosed(boolean status){
        System.out.println("----------------广告关闭111111------------------");
        // status is the wrapper's earned-reward flag; the listener decides whether the script is
        // told.
        if(this.adListener != null)
            this.adListener.rewardClosed(rewardType,status);
    }






}
