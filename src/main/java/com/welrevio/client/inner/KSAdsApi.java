/*
 * Abstract base for an ad SDK bridge that adds ad-ID setup from a Context or Activity, plus
 * Activity lifecycle hooks, to ISGAd.
 */
package com.welrevio.client.inner;

import android.app.Activity;
import android.content.Context;

import com.welrevio.client.api.ISGAd;

public abstract class KSAdsApi implements ISGAd {
    public abstract void initAdid(Context activity);
    public abstract void initAdid(Activity activity);
    public abstract void onResume(Activity activity);
    public abstract void onPause(Activity activity);
    public abstract void onDestory();

}
