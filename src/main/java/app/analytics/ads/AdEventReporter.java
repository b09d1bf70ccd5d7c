/*
 * Builds SDK events from ad analytics data and hands them to the IWhaleSDK obtained from
 * WhaleSDKFactory. Each report method follows one path: a static builder starts from
 * buildVersionInfo and adds its own fields, the JSONObject is serialized, createEventInfo parses
 * it back into a flat string map, the report sets the event id and description, and dispatchEvent
 * sends it and writes a debug line. JSON errors in builders go to EventTracker's crash log instead
 * of being thrown. The single instance kept in the static field matters for initializing the SDK,
 * while building and dispatch are static.
 */
package app.analytics.ads;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenredor.data.client.whalesdk.EventInfo;
import com.fenredor.data.client.whalesdk.IWhaleSDK;
import com.fenredor.data.client.whalesdk.WhaleSDKFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.ads.EventConstants.AdTypeName;
import app.analytics.ads.EventConstants.EventId;
import app.analytics.ads.EventConstants.ParamKey;

public class AdEventReporter {
    public static final String TAG = "\u7ac8\u7229";
    public static AdEventReporter instance;

    public static IWhaleSDK getSdk() {
        return WhaleSDKFactory.instance();
    }

    public AdEventReporter(Context app) {
        WhaleSDKFactory.instance().init(app);
    }

    /**
     * The reporter is created lazily, and creating it runs the SDK init. The lock and second null
     * check keep two racing first callers from both constructing it, and any Context passed on a
     * later call is ignored.
     */
    public static AdEventReporter getInstance(Context app) {
        if (instance == null) {
            synchronized (AdEventReporter.class) {
                if (instance == null) {
                    instance = new AdEventReporter(app);
                }
            }
        }
        return instance;
    }

    /**
     * This returns the static field as is and never creates it, so callers such as AdEventLogger
     * rely on getInstance(Context) having run earlier.
     */
    public static AdEventReporter peekInstance() {
        return instance;
    }

    public static void dispatchEvent(EventInfo eventInfo) {
        getSdk().onEvent(eventInfo);
        DebugLogger.debugFormat("[MBILog->logPublicEvent->eventId= %s ->eventDesc = %s ->eventBody = %s",
                eventInfo.getEventId(), eventInfo.getEventDesc(), eventInfo.getEventBody().toString());
    }

    // Every event body starts with the adworks version fields
    public static JSONObject buildVersionInfo() {
        JSONObject obj = new JSONObject();
        // A JSONException from put is only reported to logCrash, and the object is still returned
        // with whatever fields were already set.
        try {
            obj.put(ParamKey.ADWORKS_VERSION_NAME, "0.7.1.1-online");
            obj.put(ParamKey.ADWORKS_VERSION_CODE, 72);
        } catch (JSONException e) {
            EventTracker.getCachedInstance().logCrash(e.getLocalizedMessage());
        }
        return obj;
    }

    /**
     * A null or empty body returns null; otherwise the JSON text is round-tripped into a string
     * map. If the text does not parse, the crash is logged and an EventInfo with no body set is
     * still returned.
     */
    public static EventInfo createEventInfo(String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        EventInfo event = new EventInfo();
        try {
            event.setEventBody(toMap(new JSONObject(body)));
        } catch (JSONException e) {
            EventTracker.getCachedInstance().logCrash(e.getLocalizedMessage());
        }
        return event;
    }

    /**
     * Top-level entries are flattened with getString, which turns non-string values into their
     * text: a long adTime of 1500 becomes "1500" and a boolean status of true becomes "true". A
     * null object gives null, and the HashMap keeps no key order.
     */
    public static Map<String, String> toMap(JSONObject jsonobj) throws JSONException {
        if (jsonobj == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = jsonobj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = jsonobj.getString(key);
            map.put(key, value);
        }
        return map;
    }

    @NonNull
    public static JSONObject buildAdInfo(
            @NonNull String adAction,
            @IntRange(from = 0) long adTime,
            @IntRange(from = 0) long impressionInterval,
            @NonNull String eventAdId,
            @NonNull String adUnit,
            @Nullable String errorLytics,
            @Nullable String adPlatform,
            @NonNull String customMsg) {
        // JSONObject.put with a null value removes the key instead of storing it, so a null
        // adPlatform or errorLytics is absent from the SDK body while AdEventLogger's Bundle still
        // holds it as null; errorLytics is written under FAIL_REASON.
        JSONObject obj = buildVersionInfo();
        try {
            obj.put(ParamKey.AD_ACTION, adAction);
            obj.put(ParamKey.AD_TIME, adTime);
            obj.put(ParamKey.AD_PLATFORM, adPlatform);
            obj.put(ParamKey.AD_UNIT, adUnit);
            obj.put(ParamKey.FAIL_REASON, errorLytics);
            obj.put(ParamKey.EVENT_AD_ID, eventAdId);
            obj.put(ParamKey.IMPRESSION_INTERVAL, impressionInterval);
            obj.put(ParamKey.CUSTOM_MSG, customMsg);
        } catch (JSONException e) {
            EventTracker.getCachedInstance().logCrash(e.getLocalizedMessage());
        }
        return obj;
    }

    @NonNull
    public static JSONObject buildKeyValue(
            @NonNull String key,
            @Nullable Object value) {
        // The caller's key is put after the version fields, so a key equal to one of them replaces
        // that value, and a null value leaves the key out of the body.
        JSONObject obj = buildVersionInfo();
        try {
            obj.put(key, value);
        } catch (JSONException e) {
            EventTracker.getCachedInstance().logCrash(e.getLocalizedMessage());
        }
        return obj;
    }

    @NonNull
    public static JSONObject buildAdTypeInfo(
            @NonNull String workerName,
            @NonNull String key,
            @Nullable Object value) {
        // The workerName argument is stored under AD_TYPE; reportCacheInfo and reportPreloadTiming
        // pass their already-mapped ad type here.
        JSONObject obj = buildVersionInfo();
        try {
            obj.put(ParamKey.AD_TYPE, workerName);
            obj.put(key, value);
        } catch (JSONException e) {
            EventTracker.getCachedInstance().logCrash(e.getLocalizedMessage());
        }
        return obj;
    }

    @NonNull
    public static JSONObject buildWorkerInfo(
            @NonNull String workerName,
            @Nullable Object status) {
        // Callers pass a boolean that is boxed here, so after createEventInfo it reaches the SDK
        // as "true" or "false".
        JSONObject obj = buildVersionInfo();
        try {
            obj.put(ParamKey.WORKER_NAME, workerName);
            obj.put(ParamKey.LOAD_WORKER_STATUS, status);
        } catch (JSONException e) {
            EventTracker.getCachedInstance().logCrash(e.getLocalizedMessage());
        }
        return obj;
    }

    @NonNull
    public static JSONObject buildLoadInfo(
            @NonNull String loadType,
            @Nullable Object status) {
        JSONObject obj = buildVersionInfo();
        try {
            obj.put(ParamKey.LOAD_TYPE, loadType);
            obj.put(ParamKey.NETWORK_STATUS_WHEN_LOAD, status);
        } catch (JSONException e) {
            EventTracker.getCachedInstance().logCrash(e.getLocalizedMessage());
        }
        return obj;
    }

    public void reportDeviceConnect() {
        getSdk().onDeviceConnect();
    }

    public void reportWatchDog(@NonNull String key, @Nullable Object value) {
        String body = buildKeyValue(key, value).toString();
        EventInfo eventInfo = createEventInfo(body);
        // The body is serialized JSON and so is at least "{}", which means createEventInfo never
        // returns null for it and the id and description are always set.
        if (eventInfo != null) {
            eventInfo.setEventId(EventId.WATCH_DOG_ID);
            eventInfo.setEventDesc(AdTypeName.WATCH_DOG);
        }
        dispatchEvent(eventInfo);
    }

    public void reportAdEvent(
            String eventId, String eventDesc,
            String adAction,
            long adTime,
            long impressionInterval,
            String eventAdId, String adUnit,
            String errorLytics, String adPlatform, String customMsg) {
        // Event id and description come from the caller here, while the other reports use fixed
        // pairs from EventConstants.
        String body = buildAdInfo(adAction, adTime, impressionInterval,
                eventAdId, adUnit, errorLytics, adPlatform, customMsg).toString();
        EventInfo eventInfo = createEventInfo(body);
        if (eventInfo != null) {
            eventInfo.setEventId(eventId);
            eventInfo.setEventDesc(eventDesc);
        }
        dispatchEvent(eventInfo);
    }

    /**
     * Worker, cache-status, cache-info and preload-timing reports all use EventId.CACHE with the
     * INTERNAL_CACHE description, and only their body keys differ: WORKER_NAME alone, WORKER_NAME
     * with LOAD_WORKER_STATUS, AD_TYPE with CACHE_INFO, and AD_TYPE with PRELOAD_TIMING.
     */
    public void reportWorker(@NonNull String workerName) {
        String body = buildKeyValue(ParamKey.WORKER_NAME, workerName).toString();
        EventInfo eventInfo = createEventInfo(body);
        if (eventInfo != null) {
            eventInfo.setEventId(EventId.CACHE);
            eventInfo.setEventDesc(AdTypeName.INTERNAL_CACHE);
        }
        dispatchEvent(eventInfo);
    }

    public void reportCacheStatus(@NonNull String workerName, boolean status) {
        String body = buildWorkerInfo(workerName, status).toString();
        EventInfo eventInfo = createEventInfo(body);
        if (eventInfo != null) {
            eventInfo.setEventId(EventId.CACHE);
            eventInfo.setEventDesc(AdTypeName.INTERNAL_CACHE);
        }
        dispatchEvent(eventInfo);
    }

    public void reportNetworkStatus(
            @NonNull String loadType,
            @NonNull boolean status) {
        String body = buildLoadInfo(loadType, status).toString();
        EventInfo eventInfo = createEventInfo(body);
        if (eventInfo != null) {
            eventInfo.setEventId(EventId.NETWORK_STATUS);
            eventInfo.setEventDesc(AdTypeName.NETWORK_STATUS_AD);
        }
        dispatchEvent(eventInfo);
    }

    public void reportCacheInfo(
            @NonNull String cacheInfo,
            @NonNull String adTypeKey) {
        String body = buildAdTypeInfo(adTypeKey, ParamKey.CACHE_INFO, cacheInfo).toString();
        EventInfo eventInfo = createEventInfo(body);
        if (eventInfo != null) {
            eventInfo.setEventId(EventId.CACHE);
            eventInfo.setEventDesc(AdTypeName.INTERNAL_CACHE);
        }
        dispatchEvent(eventInfo);
    }

    public void reportPreloadTiming(
            @NonNull String preloadTiming,
            @NonNull String adTypeKey) {
        String body = buildAdTypeInfo(adTypeKey, ParamKey.PRELOAD_TIMING, preloadTiming).toString();
        EventInfo eventInfo = createEventInfo(body);
        if (eventInfo != null) {
            eventInfo.setEventId(EventId.CACHE);
            eventInfo.setEventDesc(AdTypeName.INTERNAL_CACHE);
        }
        dispatchEvent(eventInfo);
    }
}
