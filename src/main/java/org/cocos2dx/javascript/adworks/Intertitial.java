/*
 * Wraps one AdWorks interstitial slot. load skips the request when an ad is already ready;
 * otherwise it asks the SDK with a new IntertitialLoadListener. The listener calls loaded and
 * closed, which forward to AdManager. show either reports an immediate close when nothing is
 * ready, or logs a request event with AdManager's stored type and shows the ad on the UI thread.
 * isReady asks the SDK and can also record analytics.
 */
package org.cocos2dx.javascript.adworks;

import android.app.Activity;

import com.velberia.shiyou.adworks.AdWorks;

import org.cocos2dx.javascript.util.LogUtil;

public class Intertitial {
    private String intertitialId = "";
    private Activity activity = null;

    public void init(Activity act,String id ){
        activity = act;
        intertitialId = id;
    }
    public void load(){

        // log=false keeps this internal check out of analytics.
        if(isReady(false,"")){
            LogUtil.Log("intertitial has ready,no need to load");
            return;
        }

        final Intertitial inter = this;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.Log("intertitial load");
                // Each request gets its own listener bound to this wrapper.
                AdWorks.getInstance().loadInterstitialAd(activity,intertitialId,new IntertitialLoadListener(inter),"");

            }
        });
    }

    public boolean show(){
        if(!isReady(false,"")){
            LogUtil.Log("intertitial hasn't ready,don't call show");
            // When nothing is ready, a close is reported at once, so the script still receives
            // InterstitialClose for this show request.
            closed();
            return false;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.Log("intertitial show");
                AdManager adManager = AdManager.getInstance();
                adManager.logEvent("InterstitialAD","action,request,type,"+adManager.getIntertitialType());

                AdWorks.getInstance().showInterstitialAd(activity,intertitialId,"");

            }
        });
        // true only means the show was posted to the UI thread, not that the ad appeared.
        return true;
    }
    public boolean isReady(boolean log,String type){
        boolean ready = AdWorks.getInstance().isAdReady(activity,intertitialId,"");

        // Events are logged only when log is true and type is non-empty. For example,
        // isReady(true,"level") with an ad ready logs "action,adready,type,level" and then
        // "action,adreadyt,type,level".
        if(log == true && !"".equals(type)) {
            AdManager adManager = AdManager.getInstance();
            adManager.logEvent("InterstitialAD", "action,adready,type," + type);
            if(ready)
                adManager.logEvent("InterstitialAD", "action,adreadyt,type," + type);
            else
                adManager.logEvent("InterstitialAD", "action,adreadyf,type," + type);
        }

        return ready;
    }
    public void closed(){
        AdManager.getInstance().intertitialClosed();
    }

    public void loaded(){
        AdManager.getInstance().intertitialLoaded();
    }

}
