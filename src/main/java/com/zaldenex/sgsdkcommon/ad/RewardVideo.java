/*
 * Relays the network's reward-video callbacks to ADManager and logs each as a RewardAD event,
 * while load and show post their WELREVIO calls onto the UI thread. Besides showType, the
 * callbacks share rewarded: show clears it, the reward callback sets it, and the close passes it
 * on as its success flag. init must run first, as it passes the ad type and unit id to ADBase and
 * registers this object as the reward callback.
 */
package com.zaldenex.sgsdkcommon.ad;

import com.welrevio.client.api.WELREVIO;
import com.welrevio.client.api.callback.IAdShowListener;

// reward video: shown for a type; ADManager's delegate hears getRewarded(type) when it is watched
// and rewardVideoClosed(type, rewarded) on close. A closed ad is loaded again at once; after a
// failed load or show it is loaded again after a delay.
public class RewardVideo extends ADBase implements IAdShowListener {

    private static class SingletonHolder {
        private static RewardVideo instance = new RewardVideo();
    }

    public static RewardVideo getInstance() {
        return SingletonHolder.instance;
    }

    private String showType = "default";
    /** Whether the reward of the current showing was earned. */
    private boolean rewarded = false;

    public void init(String androidThirdPartyUnitId) {
        super.init(ADManager.ADType.rewardVideo, androidThirdPartyUnitId);
        WELREVIO.getInstance().setRewardAdCallback(this);
    }

    @Override
    public void load() {
        adLog("load", "");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WELREVIO.getInstance().loadRewardAd(activity, unitId);
                sdkCore.logEvent("RewardAD", "action,load,type,default");
            }
        });
    }

    public void show(String type) {
        adLog("show", "type=" + type);
        showType = type;
        // Cleared on each show, so a reward earned in an earlier showing cannot make this one's
        // close report success.
        rewarded = false;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WELREVIO.getInstance().showRewardAd(activity, unitId);
            }
        });
        // Logged on the caller's thread, so this request event may come before the posted show
        // call runs.
        sdkCore.logEvent("RewardAD", "action,request,type," + type);
    }

    @Override
    public boolean isReady(boolean log) {
        boolean isAdReady;

        // With a readiness delegate set, ADBase's cached isAdReady flag answers instead of a live
        // query to WELREVIO.
        if (iadReadyDelegate != null) {
            isAdReady = this.isAdReady;
        } else {
            isAdReady = WELREVIO.getInstance().isRewardAdReady(unitId);
        }

        // With log true, one ready-check event goes out plus either a true or a false one, so the
        // two counts split the checks.
        if (log) {
            logEventADReady(ADManager.ADType.rewardVideo);
            if (isAdReady) {
                logEventADReadyT(ADManager.ADType.rewardVideo);
            } else {
                logEventADReadyF(ADManager.ADType.rewardVideo);
            }
        }

        return isAdReady;
    }

    @Override
    public void onAdShowFailed(String unitId, String source, String reason) {
        adLog("onAdShowFailed", "source=" + source + " reason=" + reason);
        sdkCore.logEvent("RewardAD", "action,ShowFailed,type," + showType);
        // Reported as a close without reward, so the delegate hears rewardVideoClosed even when
        // nothing played.
        adManager.rewardVideoClosed(showType, false);
        loadDelay();
    }

    @Override
    public void onAdShown(String unitId, String source) {
        adLog("onAdShown", "source=" + source);
        sdkCore.logEvent("RewardAD", "action,show,adSource," + source + ",unitId," + unitId);
        // the shown video is used up
        adManager.rewardChange(false);
    }

    @Override
    public void onAdLeftApplication(String unitId, String source) {
        adLog("onAdLeftApplication", "source=" + source);
        sdkCore.logEvent("RewardAD", "action,leftApp");
    }

    @Override
    public void onAdClosed(String unitId, String source) {
        adLog("onAdClosed", "source=" + source + " rewarded=" + rewarded);
        sdkCore.logEvent("RewardAD", "action,close,type," + showType);
        // rewarded is true only if onAdHadRewared ran since the last show; if the network reported
        // the reward after the close, this passes false, although getRewarded still fires when
        // that report arrives.
        adManager.rewardVideoClosed(showType, rewarded);
        load();
    }

    @Override
    public void onAdLoaded(String unitId, String source) {
        adLog("onAdLoaded", "source=" + source);
        adManager.rewardedLoaded();
        // Paired with the rewardChange(false) in onAdShown, this keeps the delegate's view of
        // availability in step: ready on each load, used up on each show.
        adManager.rewardChange(true);
        sdkCore.logEvent("RewardAD", "action,Loaded");
    }

    @Override
    public void onAdLoadFailed(String unitId, String source, int errorcode, String error) {
        adLog("onAdLoadFailed", "errorcode=" + errorcode + " error" + error);
        sdkCore.logEvent("RewardAD", "action,LoadFailed,code," + errorcode);
        loadDelay();
    }

    @Override
    public void onAdClicked(String unitId, String source) {
        adLog("onAdClicked", "source=" + source);
        sdkCore.logEvent("RewardAD", "action,click,type," + showType);
    }

    @Override
    public void onAdHadRewared(String unitId, String source, String value) {
        adLog("onAdHadRewared", "source=" + source + " value=" + value);
        rewarded = true;
        sdkCore.logEvent("RewardAD", "action,rewarded,type," + showType);
        // Fires as soon as the network reports the reward, separately from the rewardVideoClosed
        // that the close sends.
        adManager.getRewarded(showType);
    }
}
