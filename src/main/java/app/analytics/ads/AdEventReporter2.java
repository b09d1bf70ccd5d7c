/*
 * Reports ad lifecycle events to AdEventLogger and tags each one with a request ID per placement,
 * kept in a static map. The public report methods pick an action name and pass it to one of three
 * core methods. reportAdLoadTimed logs with zero duration. reportAdTimed logs the milliseconds
 * since the last timed event for the same request ID. reportAdEvent logs untimed events and ends
 * the request on a no-cache event or on a close of any type but reward video. A request ID is made
 * the first time a placement reports and lasts until a load failure or one of those events removes
 * it.
 */
package app.analytics.ads;

import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velberia.shiyou.adworks.bean.AdUnit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

import ad.sdk.core.impl.strategy.AdStrategyManager;

public class AdEventReporter2 {
    /**
     * Time of the last timed event in epoch milliseconds, keyed by request ID rather than
     * placement ID; only reportAdTimed writes it and only reportAdEvent removes entries.
     */
    public static HashMap<String, Long> cacheTimestamps = new HashMap();
    /**
     * The placement's current request ID. Every core method reads it first and stores a new random
     * UUID when it is missing, so all events for one placement share an ID until it is removed.
     */
    public static HashMap<String, String> requestIds = new HashMap();

    public static void reportClickAd(int adType, String mediaPlacementID, String adPlatform, @NonNull String customMsg) {
        reportAdEvent(adType, mediaPlacementID, "actionClickAdFromSdk", adPlatform, customMsg);
    }

    public static void reportShowAd(int adType, String mediaPlacementID, @Nullable String adPlatform, @NonNull String customMsg) {
        reportAdTimed("actionShowAdFromSdk", adType, mediaPlacementID, "", adPlatform, customMsg);
    }

    public static void reportReceivedShowAd(int adType, String mediaPlacementID, @Nullable String adPlatform, @NonNull String customMsg) {
        reportAdTimed("actionReceivedShowAdFromClient", adType, mediaPlacementID, "", adPlatform, customMsg);
    }

    public static void reportAdNoCache(int adType, String mediaPlacementID, String adPlatform, @NonNull String customMsg) {
        reportAdEvent(adType, mediaPlacementID, "actionAdNoCacheFromSdk", adPlatform, customMsg);
    }

    public static void reportHaveCache(int adType, String mediaPlacementID, String adPlatform, @NonNull String customMsg) {
        reportAdEvent(adType, mediaPlacementID, "actionAdHaveCacheFromSdk", adPlatform, customMsg);
    }

    /**
     * customMsg is sent as the event's custom message; the ad platform is the one the strategy
     * gives the placement.
     */
    public static void reportCacheStatus(boolean hasCache, String mediaPlacementID, String customMsg) {
        // Both values come from the strategy's maps. A placement unknown to the strategy reports
        // type 9 and an empty platform, and reportAdEvent then logs it with null type labels.
        int adType = getCachedAdType(mediaPlacementID);
        String adPlatform = getCachedAdPlatform(mediaPlacementID);
        if (hasCache) {
            reportHaveCache(adType, mediaPlacementID, adPlatform, customMsg);
        } else {
            // Takes reportAdEvent's no-cache path, which also drops this placement's request ID
            // and its timestamp, so the next event starts a new request.
            reportAdNoCache(adType, mediaPlacementID, adPlatform, customMsg);
        }

    }

    public static void reportCacheReady(String mediaPlacementID, String customMsg) {
        int adType = getCachedAdType(mediaPlacementID);
        String adPlatform = getCachedAdPlatform(mediaPlacementID);
        reportAdEvent(adType, mediaPlacementID, "actionWhetherCacheReadyFromClient", adPlatform, customMsg);
    }

    public static void reportRequestAd(int adType, String mediaPlacementID, @Nullable String adPlatform, @NonNull String customMsg) {
        // Load-phase events go through reportAdLoadTimed. They share the placement's request ID
        // but always log a zero duration and never touch cacheTimestamps.
        reportAdLoadTimed("actionRequestAdFromSdk", adType, mediaPlacementID, "", adPlatform, customMsg);
    }

    public static void reportReceivedLoad(int adType, String mediaPlacementID, @Nullable String adPlatform, @NonNull String customMsg) {
        reportAdLoadTimed("actionReceivedLoadFromClient", adType, mediaPlacementID, "", adPlatform, customMsg);
    }

    public static void reportLoadAdSuccess(int adType, String mediaPlacementID, String adPlatform, @NonNull String customMsg) {
        reportAdLoadTimed("actionLoadAdSuccessFromSdk", adType, mediaPlacementID, "", adPlatform, customMsg);
    }

    public static void reportLoadAdFailed(int adType, String mediaPlacementID, String failReason, String adPlatform, @NonNull String customMsg) {
        // Concatenation turns a null failReason into the text "null".
        reportAdLoadTimed("actionLoadAdFailedFromSdk", adType, mediaPlacementID, "" + failReason, adPlatform, customMsg);
    }

    public static void reportAdClose(int adType, String mediaPlacementID, String adPlatform, @NonNull String customMsg) {
        reportAdEvent(adType, mediaPlacementID, "actionAdCloseFromSdk", adPlatform, customMsg);
    }

    public static void reportShowSuccess(int adType, String mediaPlacementID, String adPlatform, @NonNull String customMsg) {
        reportAdTimed("actionShowSuccessFromSdk", adType, mediaPlacementID, "", adPlatform, customMsg);
    }

    public static void reportLeaveAppToAd(int adType, String mediaPlacementID, String adPlatform, @NonNull String customMsg) {
        reportAdEvent(adType, mediaPlacementID, "actionLeaveAppToAdFromSdk", adPlatform, customMsg);
    }

    public static void reportPlayComplete(int adType, String mediaPlacementID, String adPlatform, @NonNull String customMsg) {
        reportAdEvent(adType, mediaPlacementID, "actionAdPlayCompleteFromSdk", adPlatform, customMsg);
    }

    public static void reportShowFailed(int adType, String mediaPlacementID, String failReason, String adPlatform, @NonNull String customMsg) {
        // Unlike reportLoadAdFailed, failReason is passed as it is, so null stays null. The
        // request ID is kept after a show failure because reportAdTimed never removes it.
        reportAdTimed("actionShowFailedFromSdk", adType, mediaPlacementID, failReason, adPlatform, customMsg);
    }

    public static void reportAdLoadTimed(@NonNull String actionName, @IntRange(from = 0L, to = 2L) int adType, @NonNull String mediaPlacementID, @Nullable String failReason, @Nullable String adPlatform, @NonNull String customMsg) {
        // Only a null entry makes a new ID here, while the other two core methods also replace an
        // empty string through TextUtils.isEmpty.
        String adReqId = requestIds.get(mediaPlacementID);
        if (adReqId == null) {
            adReqId = UUID.randomUUID().toString();
            requestIds.put(mediaPlacementID, adReqId);
        }

        long timestamp = System.currentTimeMillis();
        // Codes 0 to 3 choose the type key and label. Any other code logs nothing, but the request
        // ID created above stays in the map.
        switch (adType) {
            case 0:
                AdEventLogger.logAdEvent("adworks_banner", "横屏广告", actionName, timestamp, 0L, adReqId, mediaPlacementID, failReason, adPlatform, customMsg);
                break;
            case 1:
                AdEventLogger.logAdEvent("adworks_reward_video", "激励视频", actionName, timestamp, 0L, adReqId, mediaPlacementID, failReason, adPlatform, customMsg);
                break;
            case 2:
                AdEventLogger.logAdEvent("adworks_interstitial", "插屏", actionName, timestamp, 0L, adReqId, mediaPlacementID, failReason, adPlatform, customMsg);
                break;
            case 3:
                AdEventLogger.logAdEvent("adworks_native", "原生广告", actionName, timestamp, 0L, adReqId, mediaPlacementID, failReason, adPlatform, customMsg);
                break;
        }

        // 加载失败后丢弃该广告位的请求 ID
        if ("actionLoadAdFailedFromSdk".equals(actionName)) {
            // Removal comes after logging, so the failure event still carries the ID. The next
            // report for this placement gets a new UUID.
            requestIds.remove(mediaPlacementID);
        }

    }

    public static void reportAdTimed(@NonNull String actionName, @IntRange(from = 0L, to = 2L) int adType, @NonNull String mediaPlacementID, @Nullable String failReason, @Nullable String adPlatform, @NonNull String customMsg) {
        String adReqId = requestIds.get(mediaPlacementID);
        if (TextUtils.isEmpty(adReqId)) {
            adReqId = UUID.randomUUID().toString();
            requestIds.put(mediaPlacementID, adReqId);
        }

        long timestamp = System.currentTimeMillis();
        // 距同一请求上一次事件的间隔
        Long lastActionTime = cacheTimestamps.get(adReqId);
        // Example: a show at 10000 ms whose request ID last had a timed event at 7500 ms logs
        // 2500. The first timed event of an ID logs 0, and a clock that moves backwards is clamped
        // to 0 below.
        long duration = lastActionTime != null ? timestamp - lastActionTime : 0L;
        if (duration < 0L) {
            duration = 0L;
        }

        // This is stored before the type switch, so even an unknown type code updates the time
        // that the next timed event measures from.
        cacheTimestamps.put(adReqId, timestamp);
        switch (adType) {
            case 0:
                AdEventLogger.logAdEvent("adworks_banner", "横屏广告", actionName, timestamp, duration, adReqId, mediaPlacementID, failReason, adPlatform, customMsg);
                break;
            case 1:
                AdEventLogger.logAdEvent("adworks_reward_video", "激励视频", actionName, timestamp, duration, adReqId, mediaPlacementID, failReason, adPlatform, customMsg);
                break;
            case 2:
                AdEventLogger.logAdEvent("adworks_interstitial", "插屏", actionName, timestamp, duration, adReqId, mediaPlacementID, failReason, adPlatform, customMsg);
                break;
            case 3:
                AdEventLogger.logAdEvent("adworks_native", "原生广告", actionName, timestamp, duration, adReqId, mediaPlacementID, failReason, adPlatform, customMsg);
                break;
        }

    }

    public static void reportAdEvent(@IntRange(from = 0L, to = 2L) int adType, @NonNull String mediaPlacementID, @NonNull String actionName, @Nullable String adPlatform, @NonNull String customMsg) {
        String adReqId = requestIds.get(mediaPlacementID);
        if (TextUtils.isEmpty(adReqId)) {
            adReqId = UUID.randomUUID().toString();
            requestIds.put(mediaPlacementID, adReqId);
        }

        String adKind = null;
        String adTypeId = null;
        // Any code outside 0 to 3 leaves both labels null, and the event is still logged with
        // them.
        switch (adType) {
            case 0:
                adTypeId = "adworks_banner";
                adKind = "横屏广告";
                break;
            case 1:
                adTypeId = "adworks_reward_video";
                adKind = "激励视频";
                if ("actionAdCloseFromSdk".equals(actionName) || "actionLeaveAppToAdFromSdk".equals(actionName)) {
                    // For reward video, a close or leave-app event gets a one-off UUID that is
                    // never stored. It is logged apart from the request, while the placement's
                    // stored ID stays for later events.
                    adReqId = UUID.randomUUID().toString();
                }
                break;
            case 2:
                adTypeId = "adworks_interstitial";
                adKind = "插屏";
                break;
            case 3:
                adTypeId = "adworks_native";
                adKind = "原生广告";
        }

        // Unlike the timed methods, no fail reason is passed: null goes in its place.
        AdEventLogger.logAdEvent(adTypeId, adKind, actionName, System.currentTimeMillis(), 0L, adReqId, mediaPlacementID, null, adPlatform, customMsg);
        // 关闭（激励视频除外）或无缓存时结束本次请求
        if ("actionAdCloseFromSdk".equals(actionName) && adType != 1 || "actionAdNoCacheFromSdk".equals(actionName)) {
            // adReqId here is always the placement's stored ID, because only reward-video close
            // and leave-app replace it and neither reaches this branch. So the timestamp and the
            // placement entry removed belong to the same request.
            cacheTimestamps.remove(adReqId);
            requestIds.remove(mediaPlacementID);
        }

    }

    /**
     * These pass-through methods each forward their arguments unchanged to one AdEventLogger
     * method and use neither of this class's maps.
     */
    public static void sendEvent(@NonNull String eventName) {
        AdEventLogger.logWorker(eventName);
    }

    public static void sendEventWithValue(@NonNull String eventName, @Nullable String value) {
        AdEventLogger.logWatchDog(eventName, value);
    }

    public static void setProperty(@NonNull String key, @NonNull String value) {
        AdEventLogger.logPreloadTiming(key, value);
    }

    public static void setFlag(@NonNull String key, @NonNull boolean flag) {
        AdEventLogger.logCacheStatus(key, flag);
    }

    public static void setStringValue(@NonNull String key, @NonNull String value) {
        AdEventLogger.logCacheInfo(key, value);
    }

    public static void setBooleanValue(@NonNull String key, @NonNull boolean value) {
        AdEventLogger.logNetworkStatus(key, value);
    }

    public static int getCachedAdType(String mediaPlacementID) {
        // The strategy maps placements to type names; their codes are 0 banner, 1 reward,
        // 2 interstitial, 3 native. Placements unknown to the strategy map to 9, which matches
        // no type case.
        int code = Arrays.asList(AdUnit.AD_BANNER, AdUnit.AD_REWARD, AdUnit.AD_INTERSTITIAL, AdUnit.AD_NATIVE)
                .indexOf(AdStrategyManager.getInstance().getAdTypeMap().get(mediaPlacementID));
        // indexOf returns -1 when the looked-up type is null or not one of the four, which is what
        // triggers the fallback.
        return code >= 0 ? code : 9;
    }

    public static String getCachedAdPlatform(String mediaPlacementID) {
        // Returns an empty string when the placement has no mapped platform.
        return AdStrategyManager.getInstance().getAdIdMap().get(mediaPlacementID) != null ? AdStrategyManager.getInstance().getAdIdMap().get(mediaPlacementID) : "";
    }


}
