/*
 * Robolectric tests of AdStrategyManager: fetching an app's strategy from the server at
 * server_url, storing it in LocalStrategyStore, parsing it into lookup maps, answering from a
 * stored strategy without fetching, and choosing a platform by priority. Each test starts
 * StandInServer on a fresh Activity; fetch blocks on a latch until either callback answers, and
 * the result array receives what it sent.
 */
package ad.sdk.core.impl.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pop.globalbattle.R;
import com.velberia.shiyou.adworks.bean.AdPlatform;
import com.velberia.shiyou.adworks.bean.AdStrategy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ad.sdk.core.impl.launcher.scheduler.StrategyFetchCallback;
import ad.sdk.core.impl.store.LocalStrategyStore;
import app.analytics.ads.DebugLogger;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdStrategyManagerTest {
    private Activity activity;
    /**
     * Index 0 gets onSuccess's JSON and index 1 onFailure's cause; JUnit makes a new instance per
     * test, so both start as null.
     */
    private final String[] result = new String[2];

    @Before
    public void setUp() throws Exception {
        DebugLogger.init();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        StandInServer.start(activity.getString(R.string.server_url));
    }

    private void fetch(String appId) throws InterruptedException {
        // One count suffices because either callback ends the wait; the 10-second await fails the
        // test if neither arrives.
        final CountDownLatch done = new CountDownLatch(1);
        AdStrategyManager.getInstance().fetchStrategy(appId, activity, new StrategyFetchCallback() {
            @Override
            public void onSuccess(String strategyJson) {
                result[0] = strategyJson;
                done.countDown();
            }

            @Override
            public void onFailure(String cause) {
                result[1] = cause;
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void fetchesStoresAndParsesTheAppsStrategy() throws Exception {
        fetch(activity.getString(R.string.AdWorksAppId));
        // A successful fetch must have saved exactly the JSON it returned.
        assertEquals(result[0], LocalStrategyStore.getInstance(activity).getStrategyJson());

        AdStrategyManager manager = AdStrategyManager.getInstance();
        AdStrategy strategy = manager.getStrategy(result[0]);
        assertEquals(2, strategy.getAdPlatformList().size());
        AdPlatform admob = strategy.getAdPlatformList().get(0);
        assertEquals("admob-app-globalbattle", admob.getPlatformKey());
        assertEquals(4, admob.getAdUnits().size());
        // The maps are keyed by unit id, giving its ad type, its platform name and, through
        // getAdIdMap, again the platform name; getAdTypeIdMap goes the other way, from type to
        // unit.
        assertEquals("reward", manager.getAdTypeMap().get("topon-reward-01"));
        assertEquals("topon", manager.getPlatformNameMap().get("topon-reward-01"));
        assertEquals("admob", manager.getAdIdMap().get("admob-banner-01"));
        assertEquals("admob-interstitial-01", manager.getAdTypeIdMap().get("interstitial"));
    }

    @Test
    public void aFailedFetchReportsFailureAndStoresNothing() throws Exception {
        // Emptying the store first lets the final assertion show that the failed fetch wrote
        // nothing.
        LocalStrategyStore.getInstance(activity).saveStrategyJson("");
        fetch("no-such-app");
        assertNull(result[0]);
        // The cause must carry the 404 status; it is also the assertion message, so a mismatch
        // prints it.
        assertTrue(result[1], result[1].contains("404"));
        assertEquals("", LocalStrategyStore.getInstance(activity).getStrategyJson());
    }

    @Test
    public void aStoredStrategyIsUsedWithoutFetching() {
        // With a strategy stored, initStrategy answers from it, so the unknown app id is never
        // fetched; the asserts follow without waiting, so onSuccess must run before initStrategy
        // returns.
        LocalStrategyStore.getInstance(activity).saveStrategyJson("{\"adPlatformList\":[{\"platformName\":"
                + "\"ironsource\",\"priority\":1,\"adUnits\":[{\"adId\":\"is-banner\",\"adType\":\"banner\"}]}]}");
        AdStrategyManager.getInstance().initStrategy("no-such-app", activity, new StrategyFetchCallback() {
            @Override
            public void onSuccess(String strategyJson) {
                result[0] = strategyJson;
            }

            @Override
            public void onFailure(String cause) {
                result[1] = cause;
            }
        });
        assertTrue(result[0].contains("is-banner"));
        assertEquals("is-banner", AdStrategyManager.getInstance().getAdTypeIdMap().get("banner"));
        // Text that is not JSON gives null instead of throwing.
        assertNull(AdStrategyManager.getInstance().getStrategy("not json"));
    }

    @Test
    public void theSmallestPriorityNumberIsSelected() {
        AdPlatform first = new AdPlatform("topon", null, 1);
        AdPlatform second = new AdPlatform("admob", null, 2);
        // The list is given in reverse so the test shows selection goes by priority number, 1 over
        // 2, not by position.
        assertEquals(first, AdStrategyManager.getInstance().selectPlatform(Arrays.asList(second, first)));
    }
}
