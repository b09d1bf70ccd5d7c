/*
 * Fetches Firebase Remote Config values, copies them into a string map and hands them to the
 * game's JavaScript as one escaped JSON string on the GL thread. init applies the minimum fetch
 * interval, which starts at 1800 seconds. requireData fetches and activates, and on success clears
 * the map, refills it from getAll and calls pushOverCallGame. That method also reads two keys
 * itself: fetch_interval_time may change the interval, and intertitial_play_config sets
 * AppActivity.playAdFromBackGroundTime, which falls back to 30.
 */
package org.cocos2dx.javascript.sdk.remoteConfig;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.belvalin.lib.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class RemoteConfigManager {
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private static RemoteConfigManager instance;
    private Map<String, String> values;
    private long intervalTime;

    private RemoteConfigManager() {
        this.values = new HashMap<>();
        this.intervalTime = 1800L;
        this.mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    }

    /**
     * Created on the first call; each later call returns that same object and its map.
     */
    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    public void init() {
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(intervalTime)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
    }
    public void requireData() {
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(AppActivity.appActivity, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            LogUtils.Log("Fetch success");
                            // Clearing first means a key removed from the remote side does not
                            // survive from an earlier fetch.
                            RemoteConfigManager.getInstance().clear();
                            Map<String, FirebaseRemoteConfigValue> list = mFirebaseRemoteConfig.getAll();
                            for (String key : list.keySet()) {
                                FirebaseRemoteConfigValue value = list.get(key);
                                RemoteConfigManager.getInstance().pushValue(key, value.asString());
                            }
                            RemoteConfigManager.getInstance().pushOverCallGame();
                        } else {
                            LogUtils.Log("Fetch fail");
                        }
                    }
                });
    }

    /**
     * Settings are only re-applied when the value changes. For example, the interval is 1800 and
     * the remote sends 3600, so init runs again with 3600; a second 3600 does nothing.
     */
    public void setTime(long time) {
        LogUtils.Log("setTime time=" + time);
        if (time != this.intervalTime) {
            this.intervalTime = time;
            init();
        }
    }

    public void clear() {
        this.values.clear();
    }

    public void pushValue(String key, String value) {
        this.values.put(key, value);
    }

    public void pushOverCallGame() {
        // Every value in the map is a string, so fetch_interval_time arrives as text such as
        // "3600", and getLong parses it. If parsing fails, the empty catch leaves the interval as
        // it was.
        JSONObject dict = new JSONObject(this.values);
        try {
            if (dict.has("fetch_interval_time")) {
                this.setTime(dict.getLong("fetch_interval_time"));
            }
        }catch (Exception e) {}

        try {
            // A missing key, text that is not JSON, or a missing resumeFromBackground field all
            // end in the catch, which sets 30.
            String adContentDataStr = dict.getString("intertitial_play_config");
            JSONObject adContentData = new JSONObject(adContentDataStr);
            AppActivity.playAdFromBackGroundTime = adContentData.getLong("resumeFromBackground");
            LogUtils.Log("AppActivity.playAdFromBackGroundTime = " + AppActivity.playAdFromBackGroundTime);
        }catch (Exception e) {
            AppActivity.playAdFromBackGroundTime = 30L;
        }

        String str = dict.toString();
        // Backslashes are doubled first, so the backslashes added before quotes are not doubled
        // again. The result fits inside the single-quoted literal below; for example {"a":"x"}
        // becomes {\"a\":\"x\"}.
        str = str.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"");

        LogUtils.Log("remote =" + str);

        final String value = str;
        // The JavaScript bridge is driven from the GL thread, while this method runs on the main
        // thread from the fetch listener.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'doRemotConfig', value:'" + value + "'})");
            }
        });
    }
}
