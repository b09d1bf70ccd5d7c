/*
 * Receives AdWorks callbacks for one rewarded-ad request and forwards three of them to its Reward.
 * Loaded becomes loaded, an earned reward becomes rewarded, and a close becomes closed. The rest
 * only log. The close reports a granted reward only if the SDK signals onUserEarnedReward before
 * onAdClosed.
 */
package org.cocos2dx.javascript.adworks;

import com.velberia.shiyou.adworks.IAdLoadListener;

import org.cocos2dx.javascript.util.LogUtil;

class RewardLoadListener implements IAdLoadListener {
    private Reward reward =null;
    public RewardLoadListener(Reward rew){
        reward = rew;
    }

    @Override
    public void onAdClosed() {
        LogUtil.Log("reward onAdClosed");
        // closed sends the current isReward value up to AdManager and then to the listener.
        reward.closed();
    }

    @Override
    public void onAdFailedToLoad(String errorMsg) {
        LogUtil.Log("reward onAdFailedToLoad errormsg=" + errorMsg);

    }

    @Override
    public void onAdFailedToShow(String errorMsg) {
        LogUtil.Log("reward onAdFailedToShow errormsg=" + errorMsg);

    }

    @Override
    public void onAdLeaveApplication() {
        LogUtil.Log("reward onAdLeaveApplication");

    }

    @Override
    public void onAdOpened() {
        LogUtil.Log("reward onAdOpened");

    }

    @Override
    public void onAdLoaded() {
        LogUtil.Log("reward onAdLoaded");
        reward.loaded();
    }

    @Override
    public void onAdClicked() {
        LogUtil.Log("reward onAdClicked");

    }

    @Override
    public void onAdImpression() {
        LogUtil.Log("reward onAdImpression");
    }

    @Override
    public void onUserEarnedReward() {
        LogUtil.Log("reward onUserEarnedReward");

        // This sets the flag that the later onAdClosed reports as the reward status.
        reward.rewarded();
    }
}
