// Stand-in for the Google Mobile Ads SDK, 19.x API (not served as a usable jar): loads on the main looper, fails for an empty unit id; show fires opened, user earned reward, closed.
// A unit whose mediation set-up names an Adapter is loaded by its loadRewardedAd and shown by the MediationRewardedAd
// it returns, whose events become this ad's.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

public class RewardedAd {
    /** Show-failure codes: the ad was shown already, or it has not loaded. */
    public static final int ERROR_CODE_AD_REUSED = 1;
    public static final int ERROR_CODE_NOT_READY = 2;
    /** The reward of every unit: units have no reward settings of their own here. */
    public static final String REWARD_TYPE = "reward";
    public static final int REWARD_AMOUNT = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private boolean loaded;
    private boolean shown;
    private MediationRewardedAd mediationAd;
    private RewardedAdCallback showCallback;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest, RewardedAdLoadCallback callback) {
        handler.post(() -> {
            LoadAdError error = LoadAdError.checkUnitId(adUnitId);
            Object adapter = error == null ? MobileAds.mediationAdapter(adUnitId) : null;
            if (adapter != null) {
                loadMediated((Adapter) adapter, callback);
                return;
            }
            loaded = error == null;
            if (error != null) {
                callback.onRewardedAdFailedToLoad(error);
            } else {
                shown = false;
                callback.onRewardedAdLoaded();
            }
        });
    }

    /** Shows the loaded ad once: it is used up until loaded again; otherwise reports a show failure. */
    public void show(Activity activity, RewardedAdCallback callback) {
        AdError error = loaded ? null : shown
                ? new AdError(ERROR_CODE_AD_REUSED, "The rewarded ad has already been shown.", LoadAdError.DOMAIN, null)
                : new AdError(ERROR_CODE_NOT_READY, "The rewarded ad is not ready.", LoadAdError.DOMAIN, null);
        shown |= loaded;
        loaded = false;
        handler.post(() -> {
            if (error != null) {
                callback.onRewardedAdFailedToShow(error);
                return;
            }
            if (mediationAd != null) {
                showCallback = callback;
                mediationAd.showAd(activity);
                return;
            }
            callback.onRewardedAdOpened();
            callback.onUserEarnedReward(new RewardItem() {
                @Override
                public String getType() {
                    return REWARD_TYPE;
                }

                @Override
                public int getAmount() {
                    return REWARD_AMOUNT;
                }
            });
            callback.onRewardedAdClosed();
        });
    }

    private void loadMediated(Adapter adapter, RewardedAdLoadCallback callback) {
        adapter.loadRewardedAd(new MediationRewardedAdConfiguration(),
                new MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>() {
                    @Override
                    public MediationRewardedAdCallback onSuccess(MediationRewardedAd ad) {
                        mediationAd = ad;
                        loaded = true;
                        shown = false;
                        handler.post(callback::onRewardedAdLoaded);
                        return new MediationRewardedAdCallback() {
                            @Override
                            public void onAdClosed() {
                                showCallback.onRewardedAdClosed();
                            }

                            @Override
                            public void onUserEarnedReward(RewardItem rewardItem) {
                                showCallback.onUserEarnedReward(rewardItem);
                            }

                            @Override
                            public void reportAdClicked() {
                                // The 19.x RewardedAdCallback has no click event to pass this on to.
                            }
                        };
                    }

                    @Override
                    public void onFailure(String error) {
                        callback.onRewardedAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_MEDIATION_NO_FILL,
                                adapter.getClass().getName() + " failed to load: " + error, LoadAdError.DOMAIN, null));
                    }
                });
    }
}
