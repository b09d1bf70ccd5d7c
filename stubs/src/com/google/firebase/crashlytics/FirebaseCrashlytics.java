// Stand-in for Firebase Crashlytics (not served as a usable jar): writes each line to the Android log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void log(String message) {
        Log.v("Crashlytics", message);
    }
}
