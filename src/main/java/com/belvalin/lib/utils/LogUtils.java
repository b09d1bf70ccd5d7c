package com.belvalin.lib.utils;

import android.util.Log;

/**
 * The SDK layer's debug log. Nothing is written until setActive(true); setLogTag names the tag
 * the lines are written under.
 */
public class LogUtils {
    private static String logTag = "LogUtils";
    private static boolean active = false;

    public static void setLogTag(String tag) {
        logTag = tag;
    }

    public static void setActive(boolean isActive) {
        active = isActive;
    }

    public static void Log(String msg) {
        if (active) {
            Log.d(logTag, msg);
        }
    }
}
