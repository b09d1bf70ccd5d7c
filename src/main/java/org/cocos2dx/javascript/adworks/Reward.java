/*
 * Wraps one AdWorks rewarded-ad slot. load and show follow the interstitial wrapper. The
 * difference is the isReward flag: show clears it, rewarded sets it when the listener reports an
 * earned reward, and closed passes it to AdManager. Unlike the interstitial wrapper, show returns
 * false without reporting a close when no ad is ready.
 */
package org.cocos2dx.javascript.adworks;

import android.app.Activity;

import com.velberia.shiyou.adworks.AdWorks;

import org.cocos2dx.javascript.util.LogUtil;

public class Reward {
    private String rewardId = "";

    private boolean isReward = false; //激励是否获得奖励

    private Activity activity = null;
    public void init(Activity act,String id){
        rewardId = id;
        activity = act;
    }

    public void load(){

        if(isReady(false,"")){
            LogUtil.Log("reward has ready,no need to load");

            return;
        }
        final Reward reward = this;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AdWorks.getInstance().loadRewardAd(activity,rewardId,new RewardLoadListener(reward),"");
            }
        });
    }
    public boolean show(){
        if(!isReady(false,"")){
            LogUtil.Log("reward hasn't ready,don't call show");
            // No close is reported here, so the caller must act on the false return.
            return false;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.Log("showRewardAD show");
                AdManager adManager = AdManager.getInstance();
                adManager.logEvent("RewardAD","action,request,type,"+adManager.getRewardType());

                AdWorks.getInstance().showRewardAd(activity,rewardId,"");
                // The flag is cleared in the same UI-thread task, after showRewardAd, so each
                // showing starts with no reward recorded.
                isReward = false;
            }
        });
        return true;
    }
    public boolean isReady(boolean log,String type){

        boolean ready = AdWorks.getInstance().isAdReady(activity,rewardId,"");
        LogUtil.Log("reward isReady="+ ready);

        // As with interstitials, for example isReady(true,"revive") with no ad logs
        // "action,adready,type,revive" and then "action,adreadyf,type,revive".
        if(log == true && !"".equals(type)) {
            AdManager adManager = AdManager.getInstance();
            adManager.logEvent("RewardAD", "action,adready,type," + type);
            if(ready)
                adManager.logEvent("RewardAD", "action,adreadyt,type," + type);
            else
                adManager.logEvent("RewardAD", "action,adreadyf,type," + type);
        }
        return ready;
    }


    public void loaded(){
        AdManager.getInstance().rewardLoaded();
    }

    public void rewarded(){
        isReward = true;
    }

    public void closed(){
        LogUtil.Log("reward Closed");

        // The flag is read at close time, so a reward counts only if rewarded ran before this
        // close.
        AdManager.getInstance().rewardClosed(isReward);
    }

}
