// Stand-in for the Google Mobile Ads SDK, 19.x API (not served as a usable jar): show events; all but onUserEarnedReward do nothing unless overridden.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdError;

public abstract class RewardedAdCallback {
    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public abstract void onUserEarnedReward(RewardItem rewardItem);

    public void onRewardedAdFailedToShow(AdError adError) {
    }
}
