// Stand-in for Firebase Analytics (not served as a usable jar): records, logs and prints each event
// ("FIREBASE ANALYTICS: …").
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    /** Every event logged, as "name bundle", oldest first. */
    public final List<String> events = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        String event = name + " " + params;
        events.add(event);
        Log.i("FirebaseAnalytics", event);
        System.out.println("FIREBASE ANALYTICS: " + event);
    }

    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
    }
}
