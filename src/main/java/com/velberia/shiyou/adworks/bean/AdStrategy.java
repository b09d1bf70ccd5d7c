package com.velberia.shiyou.adworks.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 广告策略: the platforms the strategy server answers for an app id.
 */
public class AdStrategy implements Serializable {
    public List<AdPlatform> adPlatformList;// 策略下的广告平台

    public List<AdPlatform> getAdPlatformList() {
        return adPlatformList;
    }

    public void setAdPlatformList(List<AdPlatform> adPlatformList) {
        this.adPlatformList = adPlatformList;
    }

    @Override
    public String toString() {
        return "AdStrategy{" +
                "adPlatformList=" + adPlatformList +
                '}';
    }
}
