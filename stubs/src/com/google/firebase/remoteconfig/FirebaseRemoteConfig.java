// Stand-in for Firebase Remote Config (not served as a usable jar): the parameter values come from
// stubs/data/remote-config.json (a JSON object of parameter -> value, read relative to the working
// directory). fetchAndActivate() reads the file and activates its values on the main looper (result
// true); within the minimum fetch interval of the last successful fetch it answers from the activated
// values without reading (result false); an unreadable file fails the task and keeps the old values.
// Each fetch logs (tag FirebaseRemoteConfig) whether it read the file or answered from the activated values.
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private Map<String, FirebaseRemoteConfigValue> activated = new HashMap<>();
    /** SystemClock.elapsedRealtime() of the last successful fetch; -1 before one. */
    private long fetchElapsed = -1;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** The settings apply from the next fetch on; the returned task is already complete. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        synchronized (this) {
            this.settings = settings;
        }
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> fetch(source));
        return source.getTask();
    }

    private void fetch(TaskCompletionSource<Boolean> source) {
        long now = SystemClock.elapsedRealtime();
        synchronized (this) {
            if (fetchElapsed >= 0 && now - fetchElapsed < settings.getMinimumFetchIntervalInSeconds() * 1000) {
                Log.i("FirebaseRemoteConfig", "Within the minimum fetch interval of "
                        + settings.getMinimumFetchIntervalInSeconds() + " s: answered from the activated values");
                source.setResult(false);
                return;
            }
        }
        try {
            JSONObject file = new JSONObject(new String(Files.readAllBytes(
                    Paths.get("stubs", "data", "remote-config.json")), StandardCharsets.UTF_8));
            Map<String, FirebaseRemoteConfigValue> values = new HashMap<>();
            for (Iterator<String> keys = file.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, new FirebaseRemoteConfigValue(file.get(key).toString()));
            }
            synchronized (this) {
                activated = values;
                fetchElapsed = now;
            }
            Log.i("FirebaseRemoteConfig", "Fetched and activated " + values.size() + " values");
            source.setResult(true);
        } catch (IOException | JSONException e) {
            source.setException(e);
        }
    }

    /** The activated values (empty before the first successful fetch). */
    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        return new HashMap<>(activated);
    }
}
