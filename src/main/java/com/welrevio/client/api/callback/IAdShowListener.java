package com.welrevio.client.api.callback;

/**
 * Hears what happens to the ads of one type. Every call names the ad unit and the network that
 * served it.
 */
public interface IAdShowListener {

    void onAdLoaded(String unitId, String source);

    /**
     * @param errorcode ISGAd.AD_LoAD_ERROR when the unit id is empty
     */
    void onAdLoadFailed(String unitId, String source, int errorcode, String error);

    void onAdShown(String unitId, String source);

    void onAdShowFailed(String unitId, String source, String reason);

    void onAdClicked(String unitId, String source);

    void onAdLeftApplication(String unitId, String source);

    /**
     * A reward ad was watched to its end; value is the reward.
     */
    void onAdHadRewared(String unitId, String source, String value);

    void onAdClosed(String unitId, String source);
}
