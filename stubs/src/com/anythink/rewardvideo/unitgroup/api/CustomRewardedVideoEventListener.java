// Stand-in for the TopOn SDK (not served as a usable jar): where a custom rewarded video adapter reports its show.
package com.anythink.rewardvideo.unitgroup.api;

public interface CustomRewardedVideoEventListener {
    void onReward();

    void onRewardedVideoAdPlayClicked();

    void onRewardedVideoAdClosed();
}
