/*
 * Holds one ad platform's settings as a serializable bean: its name, the list of AdUnit entries it
 * serves, an integer priority and a key. The fields are public, so they can be set directly or
 * through the setters.
 */
package com.velberia.shiyou.adworks.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 广告平台
 */
public class AdPlatform implements Serializable {
    public String platformName;// 平台名称
    public List<AdUnit> adUnits;// 平台下的广告单元
    public int priority;  //实例化的优先级

    public String platformKey;  //平台key

    public AdPlatform() {
    }

    /**
     * Leaves platformKey null; it has to be set afterwards with setPlatformKey.
     */
    public AdPlatform(String platformName, List<AdUnit> adUnits, int priority) {
        this.platformName = platformName;
        this.adUnits = adUnits;
        this.priority = priority;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public List<AdUnit> getAdUnits() {
        return adUnits;
    }

    public String getPlatformKey() {
        return platformKey;
    }

    public String getPlatformName() {
        return platformName;
    }

    public int getPriority() {
        return priority;
    }

    public void setAdUnits(List<AdUnit> adUnits) {
        this.adUnits = adUnits;
    }

    public void setPlatformKey(String platformKey) {
        this.platformKey = platformKey;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public String toString() {
        // adUnits is printed through the list's own toString, which shows each AdUnit in its
        // toString form, or prints null if no list is set.
        return "AdPlatform{" +
                "platformName='" + platformName + '\'' +
                ", adUnits=" + adUnits +
                ", priority=" + priority +
                ", platformKey='" + platformKey + '\'' +
                '}';
    }
}
