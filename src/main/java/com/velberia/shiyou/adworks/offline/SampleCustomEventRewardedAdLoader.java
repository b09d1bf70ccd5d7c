package com.velberia.shiyou.adworks.offline;

import android.content.Context;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;

import xlfj.internal.dynamicloading.IXRewardedVideoAd;
import xlfj.internal.dynamicloading.Mod;

/**
 * Serves as AdMob's rewarded ad and as the listener of the Mod rewarded ad, bridging load, show,
 * click, reward and close.
 */
public class SampleCustomEventRewardedAdLoader implements MediationRewardedAd, IXRewardedVideoAd.AdListener {
    // SDK client that performs the rewarded ad load requests.
    public IXRewardedVideoAd mRewardedVideoAd;
    // Configuration for requesting the ad from the third-party SDK.
    public final MediationRewardedAdConfiguration mediationRewardedAdConfiguration;
    // A callback for notifying the Google Mobile Ads SDK if the ad request succeeded or failed.
    public final MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
            mediationAdLoadCallBack;
    // A callback for forwarding rewarded ad events from the third-party SDK to AdMob.
    public MediationRewardedAdCallback rewardedAdCallback;

    /**
     * rewardedAdCallback is set only in onAdLoaded. Close, reward and click forwarding all depend
     * on it, so they expect a successful load first.
     */
    public SampleCustomEventRewardedAdLoader(
            MediationRewardedAdConfiguration mediationRewardedAdConfiguration,
            MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
                    mediationAdLoadCallback) {
        this.mediationRewardedAdConfiguration = mediationRewardedAdConfiguration;
        this.mediationAdLoadCallBack = mediationAdLoadCallback;
    }

    public void load() {

        //Call the sdk api
        mRewardedVideoAd = Mod.getRewardedVideoAd();

        mRewardedVideoAd.setAdListener(this);
        mRewardedVideoAd.loadAd();
    }

    @Override
    public void showAd( Context context) {

        // If the ad has not loaded, showAd does nothing and AdMob is not notified.
        if (mRewardedVideoAd.isAdLoaded()) {
            mRewardedVideoAd.showAd();
        }
    }

    public void onAdClosed() {
        // Notify the Google Mobile Ads SDK that the ad has closed.
        rewardedAdCallback.onAdClosed();
    }

    @Override
    public void onAdComplete() {
        // Send the Google Mobile Ads SDK a RewardItem.
        rewardedAdCallback.onUserEarnedReward(
                new RewardItem() {
                    @Override
                    public String getType() {
                        return "ixadReward";
                    }

                    @Override
                    public int getAmount() {
                        // The reward type is fixed, and the amount is always 0.
                        return 0;
                    }
                });
    }

    @Override
    public void onAdClicked() {
        // Notify the Google Mobile Ads SDK that the ad has been clicked.
        rewardedAdCallback.reportAdClicked();
    }

    @Override
    public void onAdLoaded() {
        // Call the onSuccess method of mediationAdLoadCallBack to forward the success
        // to the Google Mobile Ads SDK.
        rewardedAdCallback = mediationAdLoadCallBack.onSuccess(this);
    }

    @Override
    public void onError(int code) {
        // Forward the error during the ad request to the Google Mobile Ads SDK.
        mediationAdLoadCallBack.onFailure(String.valueOf(code));
    }
}
