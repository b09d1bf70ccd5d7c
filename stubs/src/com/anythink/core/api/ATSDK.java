// Stand-in for the TopOn SDK (not served as a usable jar): records the app id and logs the ads' load results when network logging is on.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {
    private static boolean networkLogDebug;

    public static void init(Context context, String appId, String appKey) {
        Log.i("anythink", "init appId=" + appId);
    }

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    /** Stand-in helper: logs a line when network logging is on. */
    public static void log(String message) {
        if (networkLogDebug) {
            Log.d("anythink", message);
        }
    }
}
