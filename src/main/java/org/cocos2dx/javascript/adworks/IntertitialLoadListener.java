/*
 * Receives AdWorks callbacks for one interstitial request and passes the two that matter to its
 * Intertitial. A load goes to loaded and a close goes to closed, and both reach AdManager and then
 * the script. Every other callback, including failures, only writes a log line.
 */
package org.cocos2dx.javascript.adworks;

import com.velberia.shiyou.adworks.IAdLoadListener;

import org.cocos2dx.javascript.util.LogUtil;

class IntertitialLoadListener implements IAdLoadListener {

    private Intertitial intertitial = null;
    public IntertitialLoadListener(Intertitial inter){
        this.intertitial = inter;
    }


    @Override
    public void onAdClosed() {
        LogUtil.Log("intertitial onAdClosed");

        // This is the normal route for a dismissed ad to reach the script as InterstitialClose.
        intertitial.closed();
    }

    @Override
    public void onAdFailedToLoad(String errorMsg) {
        // A failed load is only logged; nothing here requests again.
        LogUtil.Log("intertitial onAdFailedToLoad errormsg=" + errorMsg);
    }

    @Override
    public void onAdFailedToShow(String errorMsg) {
        // A failed show is only logged and does not call closed, so no close event comes from this
        // path.
        LogUtil.Log("intertitial onAdFailedToShow errormsg=" + errorMsg);

    }

    @Override
    public void onAdLeaveApplication() {
        LogUtil.Log("intertitial onAdLeaveApplication");
    }

    @Override
    public void onAdOpened() {
        LogUtil.Log("intertitial onAdOpened");

    }

    @Override
    public void onAdLoaded() {
        LogUtil.Log("intertitial onAdLoaded");

        // Tells AdManager, and from there the script, that an interstitial is available.
        intertitial.loaded();

    }
    @Override
    public void onAdClicked() {
        LogUtil.Log("intertitial onAdClicked");
    }

    @Override
    public void onAdImpression() {
        LogUtil.Log("intertitial onAdImpression");
    }

    @Override
    public void onUserEarnedReward() {
        LogUtil.Log("intertitial onUserEarnedReward");
    }
}
