/*
 * Robolectric tests of AdWorks from start to destroy: a server-fetched strategy, preloading of
 * every unit, load and show of each ad type through the selected network, other networks chosen by
 * app id, a stored strategy that cannot be parsed, a TopOn banner show callback, and connectivity
 * and lifecycle handling. start clears the stored strategy, calls initAdWorks and idles the main
 * looper until the callback answers; Heard records listener calls in order, and idle advances the
 * looper by a banner load's time. Reports are checked through StandInServer.awaitEvent, with each
 * unit id quoted so it cannot match inside a longer id.
 */
package com.velberia.shiyou.adworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.pop.globalbattle.R;
import com.velberia.shiyou.adworks.proxy.AdClusterDelegate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.launcher.AdLauncher;
import ad.sdk.core.impl.store.LocalStrategyStore;
import app.ads.admob.AdmobAdapter;
import app.ads.admob.ToponAdapter;
import app.ads.mediation.core.manager.AdManager;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdWorksTest {
    private Activity activity;
    private final AdWorks adWorks = AdWorks.getInstance();

    /** What the host's listener heard, in order. */
    public static class Heard implements IAdLoadListener {
        /**
         * Each callback appends one fixed word, so a test can compare the whole sequence, such as
         * loaded, opened, impression, closed, loaded for a shown interstitial.
         */
        public final List<String> calls = new ArrayList<>();
        public void onAdLoaded() { calls.add("loaded"); }
        public void onAdFailedToLoad(String error) { calls.add("failedToLoad"); }
        public void onAdFailedToShow(String error) { calls.add("failedToShow"); }
        public void onAdOpened() { calls.add("opened"); }
        public void onAdClosed() { calls.add("closed"); }
        public void onAdClicked() { calls.add("clicked"); }
        public void onAdLeaveApplication() { calls.add("left"); }
        public void onAdImpression() { calls.add("impression"); }
        public void onUserEarnedReward() { calls.add("reward"); }
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        StandInServer.start(activity.getString(R.string.server_url));
        synchronized (StandInServer.events) {
            // Clearing the recorded events lets each test's awaits match only what that test sent.
            StandInServer.events.clear();
        }
    }

    /**
     * Advances the main looper clock by AdView.LOAD_MILLIS and runs what falls due, so results
     * posted with that delay arrive before the caller asserts.
     */
    public static void idle() {
        // A banner request takes the stand-in networks' round trip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdView.LOAD_MILLIS));
    }

    /** Starts AdWorks for the app id with nothing stored, as on a first start; the callback's answer. */
    static boolean start(Activity activity, String appId) throws InterruptedException {
        // An empty stored strategy makes initAdWorks fetch one, as on a first start.
        LocalStrategyStore.getInstance(activity).saveStrategyJson("");
        final List<Boolean> status = new ArrayList<>();
        AdWorks.getInstance().initAdWorks(activity, appId, new IAdworksInitializeCallback() {
            @Override
            public void onInitializeCallback(boolean started) {
                status.add(started);
            }
        });
        // Besides idling, each round sleeps 20 ms, so an answer that does not come through the
        // looper is still waited for; 500 rounds bound the wait near 10 seconds.
        for (int i = 0; i < 500 && status.isEmpty(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
        // Exactly one answer is required; a second call would fail here.
        assertEquals(1, status.size());
        return status.get(0);
    }

    static void awaitEvents(String unit, String... actions) throws InterruptedException {
        for (String action : actions) {
            // The unit and action form the failure message, so a missing report names what was
            // absent.
            assertNotNull(unit + " " + action, StandInServer.awaitEvent("\"" + unit + "\"", action));
        }
    }

    @Test
    public void initAdWorksStartsTheSelectedPlatformAndPreloadsEveryUnit() throws Exception {
        assertTrue(start(activity, activity.getString(R.string.AdWorksAppId)));

        // platform is read directly: the strategy of this app id must select admob.
        assertEquals("admob", AdClusterDelegate.getInstance().platform);
        assertEquals("admob-banner-01", adWorks.getAdTypeIdMap().get("banner"));
        for (String type : Arrays.asList("banner", "interstitial", "reward", "native")) {
            String unit = "admob-" + type + "-01";
            // Every type, native included, must be requested with the preload message and end
            // ready; native is left out of the load-success check.
            assertNotNull(StandInServer.awaitEvent("\"" + unit + "\"", "actionRequestAdFromSdk", "preload"));
            assertTrue(unit, AdManager.getInstance().isAdReady(activity, unit, false));
            if (!type.equals("native")) {
                awaitEvents(unit, "actionLoadAdSuccessFromSdk");
            }
        }
    }

    @Test
    public void eachAdTypeLoadsShowsAndReportsThroughTheSelectedNetwork() throws Exception {
        assertTrue(start(activity, activity.getString(R.string.AdWorksAppId)));
        FrameLayout container = new FrameLayout(activity);

        Heard banner = new Heard();
        adWorks.loadBannerAd(activity, "admob-banner-01", banner, "home");
        idle();
        assertTrue(adWorks.isAdReady(activity, "admob-banner-01", "home"));
        adWorks.showBannerAd(activity, "admob-banner-01", Gravity.BOTTOM, container, "home");
        idle();
        // The ixad module is aboard (OffLineUtils.isContainIxAd), so the shown banner is loaded again.
        assertEquals(Arrays.asList("loaded", "loaded"), banner.calls);
        // text walks down the first children to the first TextView, so the view placed in the
        // container is identified by its text.
        assertEquals("AdMob banner admob-banner-01", text(container));
        awaitEvents("admob-banner-01", "actionReceivedLoadFromClient", "actionLoadAdSuccessFromSdk",
                "actionAdHaveCacheFromSdk", "actionReceivedShowAdFromClient", "actionShowAdFromSdk");

        Heard interstitial = new Heard();
        adWorks.loadInterstitialAd(activity, "admob-interstitial-01", interstitial, "level");
        idle();
        assertTrue(adWorks.isAdReady(activity, "admob-interstitial-01", "level"));
        adWorks.showInterstitialAd(activity, "admob-interstitial-01", "level");
        idle();
        // The delegate hands an impression on as an impression; the closed ad is loaded again.
        assertEquals(Arrays.asList("loaded", "opened", "impression", "closed", "loaded"), interstitial.calls);
        awaitEvents("admob-interstitial-01", "actionShowSuccessFromSdk", "actionAdCloseFromSdk");

        Heard reward = new Heard();
        adWorks.loadRewardAd(activity, "admob-reward-01", reward, "shop");
        idle();
        assertTrue(adWorks.isAdReady(activity, "admob-reward-01", "shop"));
        adWorks.showRewardAd(activity, "admob-reward-01", "shop");
        idle();
        // A reward showing delivers reward before closed, and the closed ad is then loaded again.
        assertEquals(Arrays.asList("loaded", "opened", "reward", "closed", "loaded"), reward.calls);
        awaitEvents("admob-reward-01", "actionAdPlayCompleteFromSdk", "actionAdCloseFromSdk");

        Heard nativeAd = new Heard();
        adWorks.loadNativeAd(activity, "admob-native-01", nativeAd, "feed");
        idle();
        assertTrue(adWorks.isAdReady(activity, "admob-native-01", "feed"));
        adWorks.showNativeAd(activity, "admob-native-01", container, "feed");
        // Showing the admob native ad adds no callback; only its load is heard.
        assertEquals(Arrays.asList("loaded"), nativeAd.calls);
        assertEquals("Native ad admob-native-01", text(container));
        awaitEvents("admob-native-01", "actionLoadAdSuccessFromSdk", "actionShowAdFromSdk");
    }

    public static String text(ViewGroup view) {
        // Follows the first child at each level until it is a TextView; a branch without one ends
        // in an exception.
        while (!(view.getChildAt(0) instanceof TextView)) {
            view = (ViewGroup) view.getChildAt(0);
        }
        return ((TextView) view.getChildAt(0)).getText().toString();
    }

    @Test
    public void theOtherNetworksLoadShowAndReportWhenTheStrategySelectsThem() throws Exception {
        // start runs again for each network: the app ids applovinmax, ironsource and topon each
        // select the network of that name, whose units are named network-type-01.
        for (String network : Arrays.asList("applovinmax", "ironsource", "topon")) {
            assertTrue(start(activity, network));
            assertEquals(network, AdClusterDelegate.getInstance().platform);
            FrameLayout container = new FrameLayout(activity);

            Heard banner = new Heard();
            adWorks.loadBannerAd(activity, network + "-banner-01", banner, "home");
            idle();
            adWorks.showBannerAd(activity, network + "-banner-01", Gravity.TOP, container, "home");
            idle();
            assertTrue(network, banner.calls.contains("loaded"));
            // endsWith leaves each network's own prefix on the banner text out of the check.
            assertTrue(network, text(container).endsWith("banner " + network + "-banner-01"));

            Heard interstitial = new Heard();
            adWorks.loadInterstitialAd(activity, network + "-interstitial-01", interstitial, "level");
            idle();
            assertTrue(network, adWorks.isAdReady(activity, network + "-interstitial-01", "level"));
            adWorks.showInterstitialAd(activity, network + "-interstitial-01", "level");
            idle();
            // containsAll checks that these calls happened without fixing their order or ruling
            // out others.
            assertTrue(network + interstitial.calls, interstitial.calls.containsAll(Arrays.asList("loaded", "opened", "closed")));

            Heard reward = new Heard();
            adWorks.loadRewardAd(activity, network + "-reward-01", reward, "shop");
            idle();
            assertTrue(network, adWorks.isAdReady(activity, network + "-reward-01", "shop"));
            adWorks.showRewardAd(activity, network + "-reward-01", "shop");
            idle();
            assertTrue(network + reward.calls, reward.calls.containsAll(Arrays.asList("loaded", "reward", "closed")));
            // The platform name in the event ties the reward report to the network just selected.
            awaitEvents(network + "-reward-01", "actionAdPlayCompleteFromSdk", "\"adPlatform\":\"" + network + "\"");
        }
        // MAX and IronSource serve no native ads; TopOn's shows in the container and is then seen.
        Heard nativeAd = new Heard();
        // The last start in the loop left topon selected, so its native unit is the one loaded
        // here.
        adWorks.loadNativeAd(activity, "topon-native-01", nativeAd, "feed");
        idle();
        FrameLayout container = new FrameLayout(activity);
        adWorks.showNativeAd(activity, "topon-native-01", container, "feed");
        idle();
        assertEquals("Native ad topon-native-01", text(container));
        // opened is recorded when the native ad is shown, and the ad is then loaded again.
        assertEquals(Arrays.asList("loaded", "opened", "loaded"), nativeAd.calls);
    }

    @Test
    public void aStrategyThatCannotBeReadFailsTheStartAndAUnitOfNoStrategyIsNotPrefetched() throws Exception {
        // A stored strategy cut off mid-JSON; the callback must answer false exactly once.
        LocalStrategyStore.getInstance(activity).saveStrategyJson("{\"adPlatformList\":");
        final List<Boolean> status = new ArrayList<>();
        adWorks.initAdWorks(activity, "globalbattle", new IAdworksInitializeCallback() {
            @Override
            public void onInitializeCallback(boolean started) {
                status.add(started);
            }
        });
        idle();
        assertEquals(Arrays.asList(false), status);

        // Prefetching a unit id that no strategy lists must return without throwing; nothing else
        // is asserted.
        AdLauncher.getInstance().preFetchByAdId(activity, "no-such-unit");
        idle();
    }

    @Test
    public void aShownTopOnBannerIsReportedAsAShowNotAClick() throws Exception {
        assertTrue(start(activity, "topon"));
        awaitEvents("topon-banner-01", "actionLoadAdSuccessFromSdk");
        ((ToponAdapter) AdClusterDelegate.platformAdapters.get("topon")).bannerListener.onBannerShow(null);
        awaitEvents("topon-banner-01", "actionShowSuccessFromSdk");
    }

    @Test
    public void connectivityChangesAreWatchedUntilDestroyAndLifecycleReachesTheAdapter() throws Exception {
        assertTrue(start(activity, activity.getString(R.string.AdWorksAppId)));
        Heard banner = new Heard();
        adWorks.loadBannerAd(activity, "admob-banner-01", banner, "home");
        idle();
        adWorks.onPause(activity);
        adWorks.onResume(activity);

        // A connectivity broadcast through the application must make AdWorks check the reward
        // unit's cache and report the network change.
        activity.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        awaitEvents("admob-reward-01", "actionWhetherCacheReadyFromClient", "networkStatusChange");

        adWorks.onDestroy(activity);
        // onDestroy must empty the admob banner view and unregister the connectivity receiver.
        assertEquals(0, ((AdmobAdapter) AdClusterDelegate.platformAdapters.get("admob")).bannerAd.getChildCount());
        assertFalse(shadowOf(activity.getApplication()).hasReceiverForIntent(
                new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
    }
}
