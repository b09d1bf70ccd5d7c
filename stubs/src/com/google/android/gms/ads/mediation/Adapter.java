// Stand-in for the Google Mobile Ads SDK, 19.x API (not served as a usable jar): a mediation adapter the SDK makes by class name; one that does not serve rewarded ads fails their load.
package com.google.android.gms.ads.mediation;

import android.content.Context;

import java.util.List;

public abstract class Adapter {
    public abstract void initialize(Context context, InitializationCompleteCallback callback, List<MediationConfiguration> configurations);

    public abstract VersionInfo getVersionInfo();

    public abstract VersionInfo getSDKVersionInfo();

    public void loadRewardedAd(MediationRewardedAdConfiguration configuration,
                               MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {
        callback.onFailure(getClass().getSimpleName() + " does not support rewarded ads.");
    }
}
