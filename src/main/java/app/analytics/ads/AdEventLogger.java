/*
 * Records each ad analytics event twice: first through the shared AdEventReporter, which turns the
 * arguments into a JSON body for the IWhaleSDK, then as an Android Bundle passed to
 * EventTracker.getCachedInstance(). Every method calls AdEventReporter.peekInstance(), which only
 * returns the stored field, so AdEventReporter.getInstance(Context) must have run before any of
 * them. The cache-info and preload-timing methods first translate their ad type key through
 * AdStrategyManager and skip both sinks if that lookup throws.
 */
package app.analytics.ads;

import android.os.Bundle;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.ads.EventConstants.EventId;
import app.analytics.ads.EventConstants.EventKey;
import app.analytics.ads.EventConstants.ParamKey;
import ad.sdk.core.impl.strategy.AdStrategyManager;

public class AdEventLogger {

    /**
     * The caller's key becomes the Bundle key directly, under the watch-dog event id, so the
     * tracker sees one entry named by the caller while the SDK body also carries the version
     * fields.
     */
    public static void logWatchDog(@NonNull String key, @Nullable String value) {
        AdEventReporter.peekInstance().reportWatchDog(key, value);
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        EventTracker.getCachedInstance().logAdEvent(EventId.WATCH_DOG_ID, bundle);
    }

    // Sends the event to the Whale SDK and mirrors it as a Bundle to the event tracker
    public static void logAdEvent(
            String eventId, String eventDesc,
            String adAction,
            @IntRange(from = 0) long adTime,
            @IntRange(from = 0) long impressionInterval,
            @NonNull String eventAdId, @NonNull String adUnit,
            @Nullable String errorLytics, @Nullable String adPlatform, String customMsg) {
        AdEventReporter.peekInstance().reportAdEvent(eventId, eventDesc, adAction,
                adTime, impressionInterval, eventAdId, adUnit, errorLytics, adPlatform, customMsg);
        // The SDK path sets id and description on the EventInfo, but here the Bundle carries them
        // as EVENT_ID and EVENT_DESC entries; a null adPlatform or errorLytics stays in the Bundle
        // as a null entry.
        Bundle bundle = new Bundle();
        bundle.putString(EventKey.EVENT_ID, eventId);
        bundle.putString(EventKey.EVENT_DESC, eventDesc);
        bundle.putString(ParamKey.AD_ACTION, adAction);
        bundle.putLong(ParamKey.AD_TIME, adTime);
        bundle.putString(ParamKey.AD_PLATFORM, adPlatform);
        bundle.putString(ParamKey.AD_UNIT, adUnit);
        bundle.putString(ParamKey.FAIL_REASON, errorLytics);
        bundle.putString(ParamKey.EVENT_AD_ID, eventAdId);
        bundle.putLong(ParamKey.IMPRESSION_INTERVAL, impressionInterval);
        bundle.putString(ParamKey.CUSTOM_MSG, customMsg);
        EventTracker.getCachedInstance().logAdEvent(eventId, bundle);
        // This debug line runs after both sinks, so it is written only if neither call threw.
        DebugLogger.debugFormat("[%s->LogProxy->%s->%s", eventId, eventDesc, adAction);
    }

    public static void logWorker(@NonNull String workerName) {
        AdEventReporter.peekInstance().reportWorker(workerName);
        Bundle bundle = new Bundle();
        bundle.putString(ParamKey.WORKER_NAME, workerName);
        EventTracker.getCachedInstance().logAdEvent(EventId.CACHE, bundle);
    }

    /**
     * Worker and cache-status events share EventId.CACHE with cache info and preload timing, so
     * receivers tell them apart only by which parameter keys the Bundle holds.
     */
    public static void logCacheStatus(@NonNull String workerName, boolean status) {
        AdEventReporter.peekInstance().reportCacheStatus(workerName, status);
        Bundle bundle = new Bundle();
        bundle.putString(ParamKey.WORKER_NAME, workerName);
        bundle.putBoolean(ParamKey.LOAD_WORKER_STATUS, status);
        EventTracker.getCachedInstance().logAdEvent(EventId.CACHE, bundle);
    }

    public static void logNetworkStatus(
            @NonNull String loadType,
            boolean status) {
        AdEventReporter.peekInstance().reportNetworkStatus(loadType, status);
        Bundle bundle = new Bundle();
        bundle.putString(ParamKey.LOAD_TYPE, loadType);
        bundle.putBoolean(ParamKey.NETWORK_STATUS_WHEN_LOAD, status);
        EventTracker.getCachedInstance().logAdEvent(EventId.NETWORK_STATUS, bundle);
    }

    public static void logCacheInfo(
            @NonNull String cacheInfo,
            @NonNull String adTypeKey) {

        // The resolved map value, not adTypeKey itself, is what goes to reportCacheInfo and into
        // the Bundle's AD_TYPE entry.
        String adType;
        try {
            adType = AdStrategyManager.getInstance().getAdTypeMap().get(adTypeKey);
        } catch (Exception e) {
            // Any exception from the strategy lookup is logged as a warning, and the event then
            // goes to neither the reporter nor the tracker.
            DebugLogger.warnFormat("logCacheInfo getAdTypeAsString wrong with %s", adTypeKey);
            return;
        }

        AdEventReporter.peekInstance().reportCacheInfo(cacheInfo, adType);
        Bundle bundle = new Bundle();
        bundle.putString(ParamKey.AD_TYPE, adType);
        bundle.putString(ParamKey.CACHE_INFO, cacheInfo);
        EventTracker.getCachedInstance().logAdEvent(EventId.CACHE, bundle);
    }

    public static void logPreloadTiming(
            @NonNull String preloadTiming,
            @NonNull String adTypeKey) {

        // This follows the same lookup and drop-on-exception rule as logCacheInfo, with the timing
        // value stored under PRELOAD_TIMING.
        String adType;
        try {
            adType = AdStrategyManager.getInstance().getAdTypeMap().get(adTypeKey);
        } catch (Exception e) {
            DebugLogger.warnFormat("logPreloadTiming getAdTypeAsString wrong with %s", adTypeKey);
            return;
        }

        AdEventReporter.peekInstance().reportPreloadTiming(preloadTiming, adType);
        Bundle bundle = new Bundle();
        bundle.putString(ParamKey.AD_TYPE, adType);
        bundle.putString(ParamKey.PRELOAD_TIMING, preloadTiming);
        EventTracker.getCachedInstance().logAdEvent(EventId.CACHE, bundle);
    }
}
