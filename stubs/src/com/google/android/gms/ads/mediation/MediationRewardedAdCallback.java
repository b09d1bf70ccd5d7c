// Stand-in for the Google Mobile Ads SDK, 19.x API (not served as a usable jar): where a mediation adapter reports its rewarded ad's events.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface MediationRewardedAdCallback {
    void onAdClosed();

    void onUserEarnedReward(RewardItem rewardItem);

    void reportAdClicked();
}
