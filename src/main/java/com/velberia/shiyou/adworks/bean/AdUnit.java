/*
 * Pairs an ad placement id with its ad type string in a serializable bean; the type constants give
 * the type names.
 */
package com.velberia.shiyou.adworks.bean;

import java.io.Serializable;

/**
 * 广告单元
 */
public class AdUnit implements Serializable {
    public String adId;// 广告位id
    /**
     * Neither the constructor nor setAdType checks this value against the constants below, so any
     * string is stored as given.
     */
    public String adType;  //广告类型 banner ，native ，interstitial, reward

    /**
     * These strings match the type constants in AdWorks, so values taken from either class compare
     * equal.
     */
    public static final String AD_INTERSTITIAL = "interstitial";
    public static final String AD_REWARD = "reward";
    public static final String AD_BANNER = "banner";
    public static final String AD_NATIVE = "native";

    public AdUnit(String adId, String adType) {
        this.adId = adId;
        this.adType = adType;
    }
    public AdUnit() {
     }
    public String getAdId() {
        return adId;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    @Override
    public String toString() {
        return "AdUnit{" +
                "adId='" + adId + '\'' +
                ", adType='" + adType + '\'' +
                '}';
    }
}
