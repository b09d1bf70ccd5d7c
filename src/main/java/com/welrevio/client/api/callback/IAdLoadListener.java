package com.welrevio.client.api.callback;

/**
 * Hears how one reward ad load ended (the deprecated loadRewardAd overload).
 */
public interface IAdLoadListener {

    void onAdLoaded(String unitId, String source);

    void onAdLoadFailed(String unitId, String source, int errorcode, String error);
}
