// Stand-in for the TopOn SDK (not served as a usable jar): which ad source filled a shown ad.
package com.anythink.core.api;

public class ATAdInfo {
    private final String adsourceId;
    private final String adNetworkType;

    public ATAdInfo(String adsourceId, String adNetworkType) {
        this.adsourceId = adsourceId;
        this.adNetworkType = adNetworkType;
    }

    public String getAdsourceId() {
        return adsourceId;
    }

    public String getAdNetworkType() {
        return adNetworkType;
    }
}
