package mediation.sdk.ads.core;

import android.app.Activity;

import adsdk.adsdk.adsdk.adsdk.IAdWorks;

/**
 * AdClusterDelegate's own interface: the public ad calls plus the switch to a platform.
 */
public interface NativeAdRenderer extends IAdWorks {
    void initThirdAdPlatform(Activity activity, String platform, String key);
}
