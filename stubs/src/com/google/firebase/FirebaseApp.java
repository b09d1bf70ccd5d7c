// Stand-in for Firebase (not served as a usable jar): the default app, made once from the application context.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {
    private static FirebaseApp defaultApp;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    /** Makes the default app on the first call and returns it; later calls return the same app. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp(context.getApplicationContext());
            Log.i("FirebaseApp", "default app initialised for " + context.getPackageName());
        }
        return defaultApp;
    }
}
