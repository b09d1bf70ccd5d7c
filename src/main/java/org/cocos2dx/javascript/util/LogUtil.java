package org.cocos2dx.javascript.util;

import android.util.Log;

/**
 * Debug log of the game's own ad and analytics classes.
 */
public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void Log(String msg) {
        Log.d(TAG, msg);
    }
}
