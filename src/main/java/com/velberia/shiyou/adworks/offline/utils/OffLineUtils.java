package com.velberia.shiyou.adworks.offline.utils;

/**
 * About the offline "ixad" source that the offline mediation adapters serve.
 */
public class OffLineUtils {
    /**
     * Whether the app carries the ixad module, so that banners may be filled by it.
     */
    public static boolean isContainIxAd() {
        try {
            Class.forName("xlfj.internal.dynamicloading.Mod", false, OffLineUtils.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
