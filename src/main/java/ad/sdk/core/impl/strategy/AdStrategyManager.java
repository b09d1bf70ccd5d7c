package ad.sdk.core.impl.strategy;

import android.app.Activity;
import android.content.Context;

import com.pop.globalbattle.R;
import com.velberia.shiyou.adworks.bean.AdPlatform;
import com.velberia.shiyou.adworks.bean.AdStrategy;
import com.velberia.shiyou.adworks.bean.AdUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ad.sdk.core.impl.launcher.scheduler.StrategyFetchCallback;
import ad.sdk.core.impl.store.LocalStrategyStore;
import app.analytics.ads.DebugLogger;

/**
 * Fetches the strategy of an app id from the strategy server, parses it and keeps the maps that
 * the launcher and the reporters look ad ids up in.
 */
public class AdStrategyManager {
    private static AdStrategyManager instance;

    private final ExecutorService fetcher = Executors.newSingleThreadExecutor();
    // adId -> ad type name, adId -> platform name, ad type name -> adId (selected platform)
    private final HashMap<String, String> adTypeMap = new HashMap<>();
    private final HashMap<String, String> platformNameMap = new HashMap<>();
    private final HashMap<String, String> adTypeIdMap = new HashMap<>();

    public static synchronized AdStrategyManager getInstance() {
        if (instance == null) {
            instance = new AdStrategyManager();
        }
        return instance;
    }

    /**
     * Fills the maps from the stored strategy, if there is one, so they are ready before the
     * launcher runs; a callback, when given, receives that strategy.
     */
    public void initStrategy(String appId, Context context, StrategyFetchCallback callback) {
        String json = LocalStrategyStore.getInstance(context).getStrategyJson();
        DebugLogger.debugFormat("initStrategy [%s] stored: %s", appId, json);
        if (json.isEmpty() || getStrategy(json) == null) {
            return;
        }
        if (callback != null) {
            callback.onSuccess(json);
        }
    }

    /**
     * Asks the strategy server for the app's strategy on a background thread, stores it and
     * answers on that thread.
     */
    public void fetchStrategy(final String appId, Activity activity,
                              final StrategyFetchCallback callback) {
        final Context context = activity.getApplicationContext();
        final String server = context.getString(R.string.server_url);
        fetcher.execute(new Runnable() {
            @Override
            public void run() {
                String json;
                try {
                    json = get(server + "strategy?appId=" + URLEncoder.encode(appId, "UTF-8"));
                    new JSONObject(json);
                } catch (Exception e) {
                    callback.onFailure(String.valueOf(e));
                    return;
                }
                LocalStrategyStore.getInstance(context).saveStrategyJson(json);
                callback.onSuccess(json);
            }
        });
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new Exception("strategy server answered " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Parses a strategy and fills the maps from it; null when the JSON is not a strategy.
     */
    public synchronized AdStrategy getStrategy(String json) {
        AdStrategy strategy = new AdStrategy();
        List<AdPlatform> platforms = new ArrayList<>();
        try {
            JSONArray platformArray = new JSONObject(json).getJSONArray("adPlatformList");
            for (int i = 0; i < platformArray.length(); i++) {
                JSONObject platformJson = platformArray.getJSONObject(i);
                List<AdUnit> units = new ArrayList<>();
                JSONArray unitArray = platformJson.optJSONArray("adUnits");
                for (int j = 0; unitArray != null && j < unitArray.length(); j++) {
                    JSONObject unitJson = unitArray.getJSONObject(j);
                    units.add(new AdUnit(unitJson.getString("adId"), unitJson.getString("adType")));
                }
                AdPlatform platform = new AdPlatform(platformJson.getString("platformName"), units,
                        platformJson.optInt("priority"));
                platform.setPlatformKey(platformJson.optString("platformKey"));
                platforms.add(platform);
            }
        } catch (JSONException e) {
            DebugLogger.warnFormat("getStrategy wrong with %s", e.getMessage());
            return null;
        }
        strategy.setAdPlatformList(platforms);
        adTypeMap.clear();
        platformNameMap.clear();
        adTypeIdMap.clear();
        for (AdPlatform platform : platforms) {
            for (AdUnit unit : platform.getAdUnits()) {
                adTypeMap.put(unit.getAdId(), unit.getAdType());
                platformNameMap.put(unit.getAdId(), platform.getPlatformName());
            }
        }
        if (!platforms.isEmpty()) {
            for (AdUnit unit : selectPlatform(platforms).getAdUnits()) {
                adTypeIdMap.put(unit.getAdType(), unit.getAdId());
            }
        }
        return strategy;
    }

    /**
     * The platform with the smallest priority number comes first: priority 1 before 2.
     */
    public AdPlatform selectPlatform(List<AdPlatform> platforms) {
        AdPlatform selected = platforms.get(0);
        for (AdPlatform platform : platforms) {
            if (platform.getPriority() < selected.getPriority()) {
                selected = platform;
            }
        }
        return selected;
    }

    public HashMap<String, String> getAdTypeMap() {
        return adTypeMap;
    }

    public HashMap<String, String> getPlatformNameMap() {
        return platformNameMap;
    }

    /**
     * Ad type name to ad id, for the units of the selected platform.
     */
    public HashMap<String, String> getAdTypeIdMap() {
        return adTypeIdMap;
    }

    /**
     * Ad id to the platform that serves it; the cache reports send it as the ad platform.
     */
    public HashMap<String, String> getAdIdMap() {
        return platformNameMap;
    }
}
