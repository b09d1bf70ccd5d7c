package app.ads.mediation.core.manager;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import ad.launcher.AdLauncher;
import ad.sdk.core.impl.strategy.AdStrategyManager;
import app.analytics.ads.AdEventReporter2;
import app.analytics.ads.DebugLogger;
import app.analytics.ads.EventConstants.ActionName;

/**
 * The ad cache: the adapters hand in each loaded ad under its unit id, readiness is answered from
 * it, and a finished ad (closed, failed to show, or a native ad seen) is dropped and its unit
 * loaded again.
 */
public class AdManager {
    private static AdManager instance;
    private final Map<String, Object> ads = new HashMap<>();

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public synchronized void cacheAd(String unitId, Object ad) {
        DebugLogger.debugFormat("AdManager cache %s: %s", unitId, ad);
        ads.put(unitId, ad);
    }

    /**
     * With preFetchWhenMiss, a unit of the strategy that holds no ad is loaded again.
     */
    public boolean isAdReady(Activity activity, String unitId, boolean preFetchWhenMiss) {
        boolean ready;
        synchronized (this) {
            ready = ads.containsKey(unitId);
        }
        AdEventReporter2.setStringValue(ready ? ActionName.CACHE_HIT : ActionName.CACHE_MISS, unitId);
        if (!ready && preFetchWhenMiss) {
            preFetch(ActionName.PRE_FETCH_WHEN_CACHE_MISS, activity, unitId);
        }
        return ready;
    }

    public synchronized Object getNativeAd(String unitId) {
        return ads.get(unitId);
    }

    public void onAdFinished(String unitId, Activity activity) {
        synchronized (this) {
            ads.remove(unitId);
        }
        preFetch(ActionName.PRE_FETCH_WHEN_CACHE_REMOVED, activity, unitId);
    }

    private void preFetch(String reason, Activity activity, String unitId) {
        // Only units of the strategy have a worker; an adapter may not know its activity yet.
        if (!AdStrategyManager.getInstance().getPlatformNameMap().containsKey(unitId)) {
            return;
        }
        AdEventReporter2.setProperty(reason, unitId);
        AdLauncher.getInstance().preFetchByAdId(
                activity != null ? activity : AdLauncher.getInstance().activity, unitId);
    }
}
