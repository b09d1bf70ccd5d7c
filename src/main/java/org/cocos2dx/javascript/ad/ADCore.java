/*
 * Forwards ad SDK events from ADManager to the game's JavaScript layer. init registers this
 * singleton as the ADManager delegate, sets up interstitial, reward video and banner slots with
 * ids from string resources, then starts loading. Each callback does nothing unless
 * CoreData.engineIsReady is set. Otherwise it posts to the GL thread a call to
 * window['androidCallBack'] with an object whose type field names the event.
 */
package org.cocos2dx.javascript.ad;

import com.pop.globalbattle.R;
import com.belvalin.lib.utils.LogUtils;
import com.zaldenex.sgsdkcommon.ad.ADManager;
import com.zaldenex.sgsdkcommon.delegate.IADDelegate;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.core.CoreData;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class ADCore implements IADDelegate{
    /**
     * The holder class is only initialised on the first getInstance call, so the single instance
     * is created lazily, and the JVM's class-initialisation guarantees make that creation happen
     * once.
     */
    private static class SingletonHolder
    {
        private static ADCore instance  = new ADCore();
    }
    public static ADCore getInstance(){
        return SingletonHolder.instance;
    }

    /**
     * A private constructor keeps getInstance the only way to reach the delegate.
     */
    private ADCore(){}

    public void init()
    {
        final AppActivity activity = CoreData.appActivity;
        // Without an activity nothing is registered or initialised, so none of the callbacks below
        // will ever fire.
        if(activity == null){
            return;
        }
        // Registration comes before the init and load calls so that load events raised by them can
        // reach this delegate.
        ADManager.getInstance().registeIadClient(this);
        ADManager.getInstance().initIntertitial(activity.getString(R.string.intertitial));
        ADManager.getInstance().initRewardVideo(activity.getString(R.string.rewardVideo));
        // The banner is placed into the activity's frame layout, so the activity's views must
        // already exist.
        ADManager.getInstance().initBanner(activity.getString(R.string.banner),activity.getmFrameLayout());
        ADManager.getInstance().load();
    }

    @Override
    public void bannerLoaded() {
        // An event that arrives before the engine is ready is dropped, not queued, so the script
        // never hears of it.
        if(!CoreData.engineIsReady) {
            return;
        }

        // evalString is posted to the GL thread because the script engine runs there, not on the
        // SDK's calling thread.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'bannerLoaded'})");
            }
        });
    }

    @Override
    public void rewardedLoaded() {
        if(!CoreData.engineIsReady) {
            return;
        }

        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'rewardLoaded'})");
            }
        });
    }

    @Override
    public void intertitialLoaded() {
        if(!CoreData.engineIsReady) {
            return;
        }

        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'intertitialLoaded'})");
            }
        });
    }

    @Override
    public void interstitialClosed(final String interstitialType, final boolean success) {
        if(!CoreData.engineIsReady) {
            return;
        }
        LogUtils.Log("intertitial interstitialClosed");
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The success flag is not passed on; the script receives only the interstitial
                // type as its key.
                Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'InterstitialClose', key:'"+ interstitialType +"'})");

            }
        });
    }


    /**
     * 激励视频关闭
     * @param rewardType
     * @param success
     */
    @Override
    public void rewardVideoClosed(final String rewardType, final boolean success) {
        if(!CoreData.engineIsReady) {
            return;
        }

        LogUtils.Log("reward rewardVideoClosed");
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // success is spliced in as a script boolean literal, so a granted reward gives
                // isReward:true, and rewardType is not forwarded.
                Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'RewardVideoClose',isReward:" + success + "})");
            }
        });
    }


    @Override
    public void getRewarded(final String rewarded) {
        if(!CoreData.engineIsReady) {
            return;
        }
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The rewarded string becomes the key of the rewardComplete event, quoted as
                // given.
                Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'rewardComplete', key:'"+ rewarded +"'})");
            }
        });
    }



    @Override
    public void rewardChange(final boolean loaded) {
        if(!CoreData.engineIsReady) {
           return;
        }
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The key is always 'reward' and loaded is a script boolean, e.g. loaded=false
                // gives {type:'ADReady', key:'reward', loaded:false}.
                Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'ADReady', key:'reward', loaded:" +loaded +"})");
            }
        });

    }

}
