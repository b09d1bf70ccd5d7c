// Stand-in for the AppLovin MAX SDK (not served as a usable jar): a loaded ad.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    String getNetworkName();
}
