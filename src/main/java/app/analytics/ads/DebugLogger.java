/*
 * Sends each debug or warning line to XLog and also leaves a Firebase Crashlytics breadcrumb via
 * log(), with all output gated by the compile-time ENABLED flag.
 */
package app.analytics.ads;

import com.elvishew.xlog.XLog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class DebugLogger {

    public static final String TAG = "AdworksDebug";

    public static final boolean ENABLED = true;

    public static void init() {
        // Integer.MIN_VALUE is the lowest possible threshold, so no level is filtered out.
        XLog.init(Integer.MIN_VALUE);
    }

    public static void warn(String msg) {
        if (ENABLED) {
            XLog.w(msg);
            FirebaseCrashlytics.getInstance().log(msg);
        }
    }

    public static void debug(String msg) {
        if (ENABLED) {
            XLog.d(msg);
            FirebaseCrashlytics.getInstance().log(msg);
        }
    }

    /**
     * A call with only a message string resolves to debug(String), because Java prefers the
     * non-varargs overload.
     */
    public static void debug(String format, Object... args) { debugFormat(format, args); }

    public static void warnFormat(String format, Object... args) {
        if (!ENABLED) {
            return;
        }
        XLog.w(format, args);
        // Crashlytics gets only the arguments and not the format, each wrapped in brackets and
        // followed by a comma: args ("banner", 3) produce "[banner],[3],", and no args give an
        // empty string.
        StringBuilder builer = new StringBuilder();
        for (Object v : args) {
            builer.append("[");
            builer.append(v);
            builer.append("]");
            builer.append(",");
        }
        FirebaseCrashlytics.getInstance().log(builer.toString());
    }

    public static void debugFormat(String format, Object... args) {
        if (!ENABLED) {
            return;
        }
        XLog.d(format, args);
        StringBuilder builer = new StringBuilder();
        for (Object v : args) {
            builer.append("[");
            builer.append(v);
            builer.append("]");
            builer.append(",");
        }
        FirebaseCrashlytics.getInstance().log(builer.toString());
    }
}
