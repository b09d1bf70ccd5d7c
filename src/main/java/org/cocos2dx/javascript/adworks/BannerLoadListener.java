/*
 * Receives AdWorks callbacks for one banner slot. Every callback except onAdLoaded only writes a
 * log line. onAdLoaded hands control to Banner.loaded, which displays the ad. A failed load or
 * show is only logged; nothing here requests another banner.
 */
package org.cocos2dx.javascript.adworks;

import com.velberia.shiyou.adworks.IAdLoadListener;

import org.cocos2dx.javascript.util.LogUtil;

class BannerLoadListener implements IAdLoadListener {
    private Banner banner = null;
    public BannerLoadListener(Banner ban){
        this.banner = ban;
    }


    @Override
    public void onAdClosed() {
        LogUtil.Log("bannner onAdClosed");
    }

    @Override
    public void onAdFailedToLoad(String errorMsg) {

        LogUtil.Log("bannner onAdFailedToLoad errormsg=" + errorMsg);
    }

    @Override
    public void onAdFailedToShow(String errorMsg) {
        LogUtil.Log("bannner onAdFailedToLoad onAdFailedToShow errormsg=" + errorMsg);
    }

    @Override
    public void onAdLeaveApplication() {
        LogUtil.Log("bannner onAdLeaveApplication");
    }

    @Override
    public void onAdOpened() {
        LogUtil.Log("bannner onAdOpened");

    }

    @Override
    public void onAdLoaded() {
        LogUtil.Log("bannner onAdLoaded");

        // Display is triggered from here, so it happens only after the SDK reports a completed
        // load.
        banner.loaded();
    }

    @Override
    public void onAdClicked() {
        LogUtil.Log("bannner onAdClicked");
    }

    @Override
    public void onAdImpression() {
        LogUtil.Log("bannner oonAdImpression");
    }

    @Override
    public void onUserEarnedReward() {
        LogUtil.Log("bannner onUserEarnedReward");
    }
}
