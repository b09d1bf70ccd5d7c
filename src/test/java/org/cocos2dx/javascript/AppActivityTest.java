/*
 * Robolectric tests of AppActivity that drive the app through its static JS-facing methods. They
 * check three things: the scripts it sends back, recorded in Cocos2dxJavascriptJavaBridge.scripts;
 * the views in its frame layout; and the events StandInServer receives. Before each test, start()
 * starts StandInServer at the app's server_url, clears the recorded scripts, builds the activity
 * and waits for the AdWorks ads. After each test, release() empties the banner containers and
 * removes the admob banner listener. awaitAdWorks, release, idle and heard are public and static,
 * so the other test classes share the same start and stop sequence and read JS callbacks the same
 * way.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ads.admob.AdmobAdapter;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.AdView;
import com.pop.globalbattle.R;
import com.velberia.shiyou.adworks.proxy.AdClusterDelegate;

import org.cocos2dx.javascript.analytics.LogEvent;
import org.cocos2dx.javascript.core.CoreData;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Prefix of every callback script sent to JS. Tests append the type and fields and compare
     * whole scripts, so quotes and spacing must match exactly.
     */
    private static final String JS = "window['androidCallBack']({type:";
    private AppActivity activity;

    /** Starts the app and waits until AdWorks has its interstitial and reward (path B) loaded. */
    @Before
    public void start() throws Exception {
        StandInServer.start(RuntimeEnvironment.getApplication().getString(R.string.server_url));
        // Cleared before the activity is built, so heard() also returns the callbacks produced
        // during start-up, but none from an earlier test.
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        // setup() runs create, start and resume; the first test then expects the new activity in
        // both CoreData.appActivity and AppActivity.appActivity.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        awaitAdWorks(activity);
    }

    /**
     * Waits until AdWorks has started path B for this activity (its banner container laid out) and
     * has its interstitial and reward loaded; the ads of an earlier test may be ready before that.
     */
    public static void awaitAdWorks(AppActivity activity) throws InterruptedException {
        // Polls at most 500 times, about 10 s of real time. Each round advances the main looper by
        // one banner load time and sleeps 20 ms. It stops once the frame layout has a second child
        // (the AdWorks banner container) and both ready checks pass. On timeout it falls through
        // without failing, and the test's own assertions report the problem.
        for (int i = 0; i < 500 && !(activity.getmFrameLayout().getChildCount() > 1
                && AppActivity.isAdWorksInterstitialReady("") && AppActivity.isAdWorksRewardReady("")); i++) {
            idle();
            Thread.sleep(20);
        }
        // One more idle so that callbacks posted by the last completed load are delivered before
        // the test reads heard().
        idle();
    }

    /**
     * AdWorks keeps its banner view, and the listeners that put it in a container, for the
     * process: the activity gone, they are let go so that the next test's container can take it.
     */
    @After
    public void stop() {
        release(activity);
    }

    public static void release(AppActivity activity) {
        // Empties every child container of the frame layout, detaching the banner view from this
        // activity. It then drops the admob adapter's listener for the banner unit, so the next
        // activity's container can receive the banner.
        for (int i = 0; i < activity.getmFrameLayout().getChildCount(); i++) {
            ((ViewGroup) activity.getmFrameLayout().getChildAt(i)).removeAllViews();
        }
        ((AdmobAdapter) AdClusterDelegate.getInstance().getAdapter("admob")).listenersByUnit.remove("admob-banner-01");
    }

    /**
     * Runs on the test thread whatever the main looper has due within AdView.LOAD_MILLIS,
     * including delayed load and close callbacks.
     */
    public static void idle() {
        // A banner request takes the stand-in networks' round trip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdView.LOAD_MILLIS));
    }

    /** The scripts JS received since the last call, then forgets them. */
    public static List<String> heard() {
        // Copied to an array before clearing, so scripts added later neither show up in the
        // returned list nor are lost.
        List<String> scripts = Arrays.asList(Cocos2dxJavascriptJavaBridge.scripts.toArray(new String[0]));
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        return scripts;
    }

    private View welcome() {
        // Searched by tag across the whole window's decor view, not only the frame layout.
        return activity.getWindow().getDecorView().findViewWithTag("welcome");
    }

    @Test
    public void startLoadsTheAdsUnderTheWelcomeView() {
        assertSame(activity, CoreData.appActivity);
        assertSame(activity, AppActivity.appActivity);
        assertEquals(View.VISIBLE, welcome().getVisibility());
        List<String> heard = heard();
        // containsAll ignores order and any other scripts; only the three load callbacks must be
        // present.
        assertTrue(heard.containsAll(Arrays.asList(JS + "'bannerLoaded'})", JS + "'intertitialLoaded'})", JS + "'rewardLoaded'})")));
        // path B too: the wait above ends only then
        assertTrue(AppActivity.isAdWorksInterstitialReady("") && AppActivity.isAdWorksRewardReady(""));
    }

    @Test
    public void adWorksAdsShowAndReportToJs() throws Exception {
        // Child 1 is the AdWorks banner container that awaitAdWorks waited for; it stays GONE
        // until JS asks to show it.
        ViewGroup banner = (ViewGroup) activity.getmFrameLayout().getChildAt(1);
        assertEquals(View.GONE, banner.getVisibility());
        AppActivity.showAdWorksBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Its single child is the banner view that release() later removes.
        assertEquals(1, banner.getChildCount());
        AppActivity.hideAdWorksBanner();
        assertEquals(View.GONE, banner.getVisibility());
        // offline, a shown ad is not loaded again
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Discards earlier scripts so the next comparison covers only these two shows.
        heard();
        assertTrue(AppActivity.showAdWorksInterstitial("Level"));
        assertTrue(AppActivity.showAdWorksReward("coins"));
        idle();
        // Exact order: the interstitial's close, then the reward's completion, each carrying the
        // key passed to its show call.
        assertEquals(Arrays.asList(JS + "'InterstitialClose', key:'Level'})", JS + "'rewardComplete', key:'coins'})"), heard());
        // Both ads were used and not reloaded, so both shows return false. The interstitial still
        // reports InterstitialClose with its key; the reward reports nothing.
        assertFalse(AppActivity.showAdWorksInterstitial("Again"));
        assertFalse(AppActivity.showAdWorksReward("more"));
        idle();
        assertEquals(Arrays.asList(JS + "'InterstitialClose', key:'Again'})"), heard());
    }

    @Test
    public void welrevioAdsShowAndReportToJs() {
        AppActivity.showBanner();
        idle();
        // The welrevio banner goes into the bannerContainer view; its first child is a TextView
        // holding the banner string resource.
        ViewGroup container = activity.getmFrameLayout().findViewById(R.id.bannerContainer);
        assertEquals(activity.getString(R.string.banner), ((TextView) container.getChildAt(0)).getText());
        AppActivity.showInterstitialAD("AskCoins");
        idle();
        assertTrue(heard().contains(JS + "'InterstitialClose', key:'AskCoins'})"));
        AppActivity.showRewardVideo("coins");
        idle();
        List<String> heard = heard();
        int rewarded = heard.indexOf(JS + "'rewardComplete', key:'coins'})");
        // rewardComplete must come before the RewardVideoClose that has isReward true, so the game
        // credits the coins before it handles the close.
        assertTrue(rewarded >= 0 && rewarded < heard.indexOf(JS + "'RewardVideoClose',isReward:true})"));
        // the impressions reached the ad analytics
        assertTrue(AppsFlyerLib.getInstance().events.toString().contains("af_ad_view"));
    }

    @Test
    public void gameEventsHideTheWelcomeViewAskForAnAdAndReachTheDataServer() throws Exception {
        // The first LOADING step leaves the welcome view up; step 2 hides it.
        AppActivity.logEvent("LOADING", "step,1");
        idle();
        assertEquals(View.VISIBLE, welcome().getVisibility());
        AppActivity.logEvent("LOADING", "step,2");
        idle();
        assertEquals(View.GONE, welcome().getVisibility());
        // Help_ASK both shows an interstitial keyed AskCoins and sends the event, with its coins
        // pair, to the server.
        AppActivity.logEvent("Help_ASK", "coins,10");
        idle();
        assertTrue(heard().contains(JS + "'InterstitialClose', key:'AskCoins'})"));
        // awaitEvent matches by event name and a fragment of the JSON. On a first launch day,
        // eventBody carries Days "1" and Day30 "536870912" (1 << 29).
        JSONObject help = new JSONObject(StandInServer.awaitEvent("Help_ASK", "\"coins\":\"10\""));
        assertEquals("1", help.getJSONObject("eventBody").getString("Days"));
        assertEquals("" + (1 << 29), help.getJSONObject("eventBody").getString("Day30"));
    }

    @Test
    public void theServerUidLogsTheRoleInAndARechargeReachesTheDataServer() throws Exception {
        // setUID alone sends a role_login with the id as roleId. The events are cleared under
        // their own lock, so the second await can only match a new login triggered by LoginServer.
        AppActivity.setUID("777001");
        assertNotNull(StandInServer.awaitEvent("role_login", "\"roleId\":\"777001\""));
        synchronized (StandInServer.events) {
            StandInServer.events.clear();
        }
        AppActivity.logEvent("LoginServer", "from,js");
        assertNotNull(StandInServer.awaitEvent("role_login", "\"roleId\":\"777001\""));
        // The price arrives as a string; the server gets money "4.99" and currency "USD" in
        // eventBody.
        AppActivity.recharge("USD", "4.99", "package_50", "shop");
        JSONObject pay = new JSONObject(StandInServer.awaitEvent("pay_finish")).getJSONObject("eventBody");
        assertEquals("4.99", pay.getString("money"));
        assertEquals("USD", pay.getString("currency"));
        LogEvent.getInstance().recharge("EUR", 2.5f, new JSONObject("{productInfo:'gems_10',scene:'level'}"));
        // LogEvent.recharge takes a float, and 2.5f reaches the server as "2.5". Matching on EUR
        // keeps the earlier USD pay_finish from being picked.
        assertEquals("2.5", new JSONObject(StandInServer.awaitEvent("pay_finish", "EUR")).getJSONObject("eventBody").getString("money"));
    }
}
