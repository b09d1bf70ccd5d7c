/*
 * Robolectric tests that AdEventReporter2's reports reach the server as JSON events with an event
 * id per ad type and a body holding version, platform and custom message, and that a unit's cached
 * type code follows its type in the strategy. setUp starts the server, debug logging and the
 * tracker and reporter singletons, then parses a strategy with one admob unit of each type: banner
 * b, reward r, interstitial i and native n.
 */
package app.analytics.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.pop.globalbattle.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.sdk.core.impl.strategy.AdStrategyManager;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdEventReporterTest {
    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer.start(app.getString(R.string.server_url));
        DebugLogger.init();
        EventTracker.getInstance(app);
        AdEventReporter.getInstance(app);
        AdStrategyManager.getInstance().getStrategy("{\"adPlatformList\":[{\"platformName\":\"admob\","
                + "\"priority\":1,\"adUnits\":[{\"adId\":\"b\",\"adType\":\"banner\"},{\"adId\":\"r\","
                + "\"adType\":\"reward\"},{\"adId\":\"i\",\"adType\":\"interstitial\"},{\"adId\":\"n\","
                + "\"adType\":\"native\"}]}]}");
    }

    @Test
    public void anAdEventReachesTheDataServerWithVersionAndBody() throws Exception {
        // Type 2 is interstitial, matching the adworks_interstitial event id checked below and the
        // code getCachedAdType gives unit i.
        AdEventReporter2.reportLoadAdSuccess(2, "unit-report-1", "admob", "preload");
        String event = StandInServer.awaitEvent("unit-report-1", "actionLoadAdSuccessFromSdk");
        assertNotNull(event);
        JSONObject json = new JSONObject(event);
        assertEquals("adworks_interstitial", json.getString("eventId"));
        JSONObject body = json.getJSONObject("eventBody");
        // The body carries the SDK version name and code next to the call's platform and custom
        // message.
        assertEquals("0.7.1.1-online", body.getString("adworksVersionName"));
        assertEquals("72", body.getString("adworksVersionCode"));
        assertEquals("admob", body.getString("adPlatform"));
        assertEquals("preload", body.getString("customMsg"));
    }

    @Test
    public void cachedAdTypeGivesTheCodeOfEachTypeName() throws Exception {
        // Codes follow the unit's type in the strategy: banner 0, reward 1, interstitial 2, native
        // 3, and 9 for a unit no strategy lists.
        assertEquals(0, AdEventReporter2.getCachedAdType("b"));
        assertEquals(1, AdEventReporter2.getCachedAdType("r"));
        assertEquals(2, AdEventReporter2.getCachedAdType("i"));
        assertEquals(3, AdEventReporter2.getCachedAdType("n"));
        assertEquals(9, AdEventReporter2.getCachedAdType("unknown"));

        // A cache report for reward unit r goes out under the reward event id, with the platform
        // taken from the strategy.
        AdEventReporter2.reportCacheStatus(true, "r", "scene-1");
        JSONObject json = new JSONObject(StandInServer.awaitEvent("actionAdHaveCacheFromSdk", "scene-1"));
        assertEquals("adworks_reward_video", json.getString("eventId"));
        assertEquals("admob", json.getJSONObject("eventBody").getString("adPlatform"));

        // The preload timing goes out under the unit's ad type, as the cache info does.
        synchronized (StandInServer.events) {
            // Clearing first means the await below can only match the new preFetchWhenCacheRemoved
            // event.
            StandInServer.events.clear();
        }
        // Only the unit id is passed; the adType reward in the body comes from looking unit r up
        // in the strategy.
        AdEventReporter2.setProperty("preFetchWhenCacheRemoved", "r");
        json = new JSONObject(StandInServer.awaitEvent("preFetchWhenCacheRemoved"));
        assertEquals("reward", json.getJSONObject("eventBody").getString("adType"));
    }
}
