/*
 * Holds the event names that the three ad-format adapters pass to the event reporter.
 */
package com.velberia.shiyou.adworks.offline;

public interface WatchDogInfo {
    interface TYPE_IXAD {
        String IXAD_BANNER = "ixadBanner";
        String IXAD_REWARD = "ixadReward";
        String IXAD_INTERSTITIAL = "ixadInterstitial";
    }
}
