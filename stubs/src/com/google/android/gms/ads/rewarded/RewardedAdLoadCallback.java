// Stand-in for the Google Mobile Ads SDK, 19.x API (not served as a usable jar): load results; each method does nothing unless overridden.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public class RewardedAdLoadCallback {
    public void onRewardedAdLoaded() {
    }

    public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
    }
}
