// Stand-in for the AppsFlyer SDK 4.x (not served as a usable jar): records and logs what it is
// given, and prints each event ("APPSFLYER: …"). startTracking answers the conversion listener on
// the main looper with the install data it knows (no campaign or referrer ever reaches it, so
// installs are organic), or fails without a dev key.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static AppsFlyerLib instance;
    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    /** Every tracked event, as "name {values}", oldest first. */
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        conversionListener = listener;
        Log.i(TAG, "init devKey=" + key);
        return this;
    }

    public void startTracking(Application application) {
        Log.i(TAG, "startTracking " + application.getPackageName());
        final AppsFlyerConversionListener listener = conversionListener;
        if (listener == null) {
            return;
        }
        if (devKey == null || devKey.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInstallConversionFailure("no dev key"));
            return;
        }
        SharedPreferences prefs = application.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
        boolean firstLaunch = !prefs.contains("install_time");
        if (firstLaunch) {
            prefs.edit().putLong("install_time", System.currentTimeMillis()).apply();
        }
        final Map<String, String> data = new HashMap<>();
        data.put("af_status", "Organic");
        data.put("is_first_launch", String.valueOf(firstLaunch));
        data.put("install_time", String.valueOf(prefs.getLong("install_time", 0)));
        data.put("app_id", application.getPackageName());
        new Handler(Looper.getMainLooper()).post(() -> listener.onInstallConversionDataLoaded(data));
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        String event = eventName + " " + new JSONObject(eventValues);
        events.add(event);
        Log.i(TAG, "trackEvent " + event);
        System.out.println("APPSFLYER: " + event);
    }
}
