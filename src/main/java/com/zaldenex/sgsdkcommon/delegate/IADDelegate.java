package com.zaldenex.sgsdkcommon.delegate;

/**
 * Hears what the SDK's ads did (ADManager relays each call to the one registered delegate).
 */
public interface IADDelegate {
    void bannerLoaded();

    void rewardedLoaded();

    void intertitialLoaded();

    /**
     * @param interstitialType the type the interstitial was shown for
     * @param success false when the ad could not be shown
     */
    void interstitialClosed(String interstitialType, boolean success);

    /**
     * @param success true when the reward was earned before the close
     */
    void rewardVideoClosed(String rewardType, boolean success);

    /**
     * The reward video shown for this type was watched to its end.
     */
    void getRewarded(String rewardType);

    /**
     * A reward video became ready (true) or was used up (false).
     */
    void rewardChange(boolean loaded);
}
