/*
 * String and int constants are grouped in nested interfaces, whose fields are implicitly public
 * static final, and they are shared as keys, ids and descriptions by the reporter's JSON bodies
 * and the logger's Bundles.
 */
package app.analytics.ads;

public interface EventConstants {
    interface EmptyValue {
        String EMPTY = "";
    }

    interface StatusCode {
        int CODE_0 = 0;
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_9 = 9;

    }

    /**
     * Each name serves both as a field in the JSON body sent to the SDK and as the matching Bundle
     * entry key, so changing a value changes both outputs.
     */
    interface ParamKey {
        String ADWORKS_VERSION_NAME = "adworksVersionName";
        String ADWORKS_VERSION_CODE = "adworksVersionCode";
        String WORKER_NAME = "workerName";
        String LOAD_WORKER_STATUS = "loadWorkerStatus";
        String CACHE_INFO = "cacheInfo";
        String AD_TYPE   = "adType";
        String PRELOAD_TIMING = "preloadTiming";
        String LOAD_TYPE = "loadType";
        String NETWORK_STATUS_WHEN_LOAD = "networkStatusWhenLoad";
        String AD_ACTION = "adAction";
        String AD_TIME = "adTime";
        String AD_PLATFORM = "adPlatform";
        String AD_UNIT = "adUnit";
        String FAIL_REASON = "failReason";
        String EVENT_AD_ID = "eventAdId";
        String IMPRESSION_INTERVAL = "impressionInterval";
        String CUSTOM_MSG = "customMsg";
        String ERROR_LYTICS = "errorLytics";
    }

    /**
     * These ids are set on EventInfo and passed to the tracker; CACHE is shared by four kinds of
     * cache report, which are told apart only by their parameter keys.
     */
    interface EventId {
        String CACHE = "adworks_cache";
        String WATCH_DOG_ID = "adworks_watch_dog";
        String REWARD_VIDEO = "adworks_reward_video";
        String BANNER = "adworks_banner";
        String INTERSTITIAL = "adworks_interstitial";
        String NATIVE = "adworks_native";
        String NETWORK_STATUS = "adworks_network_status";
    }

    /**
     * These descriptions are set with setEventDesc, each paired with one id in the reporter, for
     * example INTERNAL_CACHE with CACHE and WATCH_DOG with WATCH_DOG_ID.
     */
    interface AdTypeName {
        String INTERNAL_CACHE = "sdk内部缓存";
        String WATCH_DOG = "看门狗";
        String REWARD_VIDEO_AD = "激励视频";
        String BANNER_AD = "横屏广告";
        String INTERSTITIAL_AD = "插屏";
        String NATIVE_AD = "原生广告";
        String NETWORK_STATUS_AD = "网络状态";
    }

    /**
     * AdEventLogger.logAdEvent uses these as Bundle keys, while the SDK path sets the id and
     * description on the EventInfo itself.
     */
    interface EventKey {
        String EVENT_ID = "eventId";
        String EVENT_DESC = "eventDesc";
    }

    interface ActionName {
        String ACTION_REQUEST_AD = "actionRequestAdFromSdk";
        String ACTION_RECEIVED_SHOW_AD = "actionReceivedShowAdFromClient";
        String ACTION_WHETHER_CACHE_READY = "actionWhetherCacheReadyFromClient";
        String ACTION_AD_NO_CACHE = "actionAdNoCacheFromSdk";
        String ACTION_AD_HAVE_CACHE = "actionAdHaveCacheFromSdk";
        String ACTION_AD_PLAY_COMPLETE = "actionAdPlayCompleteFromSdk";
        String ACTION_CLICK_AD = "actionClickAdFromSdk";
        String ACTION_AD_CLOSE = "actionAdCloseFromSdk";
        String ACTION_LEAVE_APP_TO_AD = "actionLeaveAppToAdFromSdk";
        String ACTION_SHOW_AD = "actionShowAdFromSdk";
        String ACTION_SHOW_SUCCESS = "actionShowSuccessFromSdk";
        String ACTION_SHOW_FAILED = "actionShowFailedFromSdk";
        String ACTION_LOAD_AD_FAILED = "actionLoadAdFailedFromSdk";
        String ACTION_LOAD_AD_SUCCESS = "actionLoadAdSuccessFromSdk";
        String ACTION_RECEIVED_LOAD = "actionReceivedLoadFromClient";
        String CACHE_HIT = "cacheHit";
        String CACHE_MISS = "cacheMiss";
        String IS_CACHE_EXIST = "isCacheExist";
        String PRE_FETCH = "PreFetch";
        String PRE_FETCH_WHEN_CACHE_REMOVED = "preFetchWhenCacheRemoved";
        String PRE_FETCH_WHEN_CACHE_MISS = "preFetchWhenCacheMiss";
        String ALL = "all";
    }

    interface LoadEventType {
        String PRELOAD = "preload";
        String NETWORK_STATUS_CHANGE = "networkStatusChange";
    }
}
