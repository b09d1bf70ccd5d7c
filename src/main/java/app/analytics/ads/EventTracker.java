/*
 * Wraps Firebase Analytics and Crashlytics behind one instance, created lazily and shared across
 * the process. getInstance builds it from the first context it gets, and later calls ignore their
 * context argument. getCachedInstance never creates the instance, so it returns null before any
 * getInstance call. Ad events go to Analytics and, as the bundle's text, to the Crashlytics log.
 */
package app.analytics.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class EventTracker {

    public static final String TAG;
    public static EventTracker instance;
    public FirebaseAnalytics analytics;

    public EventTracker(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public static EventTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (EventTracker.class) {
                if (instance == null) {
                    instance = new EventTracker(context);
                }
            }
        }
        return instance;
    }

    public static EventTracker getCachedInstance() {
        return instance;
    }

    public void logSelectContent(String event, String screenName) {
        Bundle bundle = new Bundle();
        // The event argument becomes the bundle key and screenName its value, logged under the
        // standard select-content event.
        bundle.putString(event, screenName);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public void logContentSelected(String screenName) {
        logSelectContent(EventTracker.TAG, screenName);
    }


    public void logAdEvent(String eventName, Bundle bundle) {
        DebugLogger.debugFormat("GoogleLog->logAdEvent->bundle = %s", bundle.toString());
        analytics.logEvent(eventName, bundle);

        // 记录到 Crashlytics
        FirebaseCrashlytics.getInstance().log(bundle.toString());
    }

    public void logCrash(String message) {
        FirebaseCrashlytics.getInstance().log(message);
    }


    static {
        TAG = "\u8c9c\u9f47\u8836\u7675\u9f15\u8836\u7c72\u9f98";
    }

}
