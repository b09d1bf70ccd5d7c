/*
 * Robolectric test of AdManager's ad cache: an object put in by unit id is ready and returned
 * until onAdFinished drops it, an interstitial loaded through AdWorks is dropped on finish and
 * loaded again, and a miss on a reward unit starts a load. The test starts the server, clears its
 * recorded events, parses a strategy with an admob interstitial and reward unit and starts the
 * admob delegate, so both units have a type and a network. Idling the main looper lets the posted
 * loads complete.
 */
package app.ads.mediation.core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pop.globalbattle.R;
import com.velberia.shiyou.adworks.AdWorks;
import com.velberia.shiyou.adworks.AdWorksTest.Heard;
import com.velberia.shiyou.adworks.proxy.AdClusterDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import ad.sdk.core.impl.strategy.AdStrategyManager;
import app.analytics.ads.AdEventReporter;
import app.analytics.ads.DebugLogger;
import app.analytics.ads.EventTracker;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    @Test
    public void loadedAdsAreKeptByUnitAndAFinishedOneIsDroppedAndLoadedAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StandInServer.start(activity.getString(R.string.server_url));
        synchronized (StandInServer.events) {
            // Clearing, under the list's own lock, lets the awaits below match only events sent
            // during this test.
            StandInServer.events.clear();
        }
        DebugLogger.init();
        EventTracker.getInstance(activity);
        AdEventReporter.getInstance(activity);
        // Parses an inline strategy holding the two admob units the cache loads below; the
        // returned object is not kept.
        AdStrategyManager.getInstance().getStrategy("{\"adPlatformList\":[{\"platformName\":\"admob\",\"priority\":1,"
                + "\"adUnits\":[{\"adId\":\"cache-int\",\"adType\":\"interstitial\"},{\"adId\":\"cache-rw\",\"adType\":\"reward\"}]}]}");
        AdClusterDelegate.getInstance().initThirdAdPlatform(activity, "admob", "k");
        AdManager cache = AdManager.getInstance();

        Object ad = new Object();
        cache.cacheAd("cache-own", ad);
        assertTrue(cache.isAdReady(activity, "cache-own", true));
        assertSame(ad, cache.getNativeAd("cache-own"));
        cache.onAdFinished("cache-own", activity);
        assertFalse(cache.isAdReady(activity, "cache-own", true));

        Heard heard = new Heard();
        AdWorks.getInstance().loadInterstitialAd(activity, "cache-int", heard, "s");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cache.isAdReady(activity, "cache-int", false));
        // Finishing drops the cached interstitial at once; the reload it starts completes only
        // when the looper is idled, as the next two asserts show.
        cache.onAdFinished("cache-int", activity);
        assertFalse(cache.isAdReady(activity, "cache-int", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cache.isAdReady(activity, "cache-int", false));
        // Two loads reach the listener: the one loadInterstitialAd started and the reload after
        // finish.
        assertEquals(Arrays.asList("loaded", "loaded"), heard.calls);
        assertNotNull(StandInServer.awaitEvent("preFetchWhenCacheRemoved", "\"adType\":\"interstitial\""));

        // A miss loads the unit too.
        assertFalse(cache.isAdReady(activity, "cache-rw", true));
        // Idling completes the load that the miss above started; the checks after it pass false.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cache.isAdReady(activity, "cache-rw", false));
        assertNotNull(StandInServer.awaitEvent("preFetchWhenCacheMiss", "\"adType\":\"reward\""));
    }
}
