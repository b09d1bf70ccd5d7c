// Stand-in for the Google Mobile Ads SDK, 19.x API (not served as a usable jar): the reward a user earned.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    String getType();

    int getAmount();
}
