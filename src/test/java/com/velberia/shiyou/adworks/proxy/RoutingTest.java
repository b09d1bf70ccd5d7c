/*
 * Checks how AdClusterDelegate picks a network adapter by platform name, and how the AdMob,
 * AppLovin MAX, ironSource and TopOn adapters handle callbacks, empty unit ids, overlapping loads,
 * banner placement and destroyed activities, all against StandInServer under Robolectric. Each
 * test drives loads or shows, then drains the main looper so queued results arrive before it
 * asserts. Results are recorded in AdWorksTest.Heard; callback wraps a Heard as a plain AdCallback
 * for calls made straight to an adapter rather than through the delegate.
 */
package com.velberia.shiyou.adworks.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pop.globalbattle.R;
import com.velberia.shiyou.adworks.AdWorks;
import com.velberia.shiyou.adworks.AdWorksTest;
import com.velberia.shiyou.adworks.AdWorksTest.Heard;
import com.velberia.shiyou.adworks.launcher.task.admob.LoadInterstitialAdAdmobWorker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import app.ads.admob.AdmobAdapter;
import app.ads.admob.ApplovinMaxAdapter;
import app.ads.admob.IronSourceAdapter;
import app.ads.admob.ToponAdapter;
import app.ads.mediation.core.manager.AdManager;
import app.analytics.ads.AdEventReporter;
import app.analytics.ads.DebugLogger;
import app.analytics.ads.EventTracker;
import mediation.sdk.ads.core.AdAdapter;
import mediation.sdk.ads.core.AdCallback;
import standin.StandInServer;

// Not named for the delegate: a callback whose class name holds "Cluster" counts as the delegate's.
@RunWith(RobolectricTestRunner.class)
public class RoutingTest {
    private Activity activity;
    /**
     * Taken through getInstance when the test object is built; the platform each test sets with
     * initThirdAdPlatform decides where its loads go.
     */
    private final AdClusterDelegate delegate = AdClusterDelegate.getInstance();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        StandInServer.start(activity.getString(R.string.server_url));
        // The logger, tracker and reporter are set up before any ad call, because loads and
        // empty-id reports made later in the tests go through them.
        DebugLogger.init();
        EventTracker.getInstance(activity);
        AdEventReporter.getInstance(activity);
    }

    private static void idle() {
        // Runs every main-looper task that is already due, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the interstitial unit id that a platform's adapter last recorded; each adapter type
     * keeps it in a differently named field. Anything that is not AdMob, MAX or ironSource is cast
     * to ToponAdapter, so the platform must map to one of these four.
     */
    private String lastInterstitial(String platform) {
        Object adapter = AdClusterDelegate.platformAdapters.get(platform);
        return adapter instanceof AdmobAdapter ? ((AdmobAdapter) adapter).interstitialUnitId
                : adapter instanceof ApplovinMaxAdapter ? ((ApplovinMaxAdapter) adapter).interstitialAdUnitId
                : adapter instanceof IronSourceAdapter ? ((IronSourceAdapter) adapter).interstitialPlacement
                : ((ToponAdapter) adapter).interstitialUnitId;
    }

    @Test
    public void eachPlatformNameRoutesToItsAdapterAndAnUnknownOneToTheDefault() {
        // The last name matches no network; for it, the assertions below expect that none of the
        // four adapters records the unit and that nothing loads.
        for (String platform : Arrays.asList("admob", "ironsource", "applovinmax", "topon", "nosuchnetwork")) {
            delegate.initThirdAdPlatform(activity, platform, "key-" + platform + "-x");
            Heard heard = new Heard();
            delegate.loadInterstitialAd(activity, "route-" + platform, heard, "s");
            idle();
            for (String other : Arrays.asList("admob", "ironsource", "applovinmax", "topon")) {
                // Only the adapter named by platform may hold the unit. For "topon", TopOn's id
                // equals "route-topon" and the other three do not; for "nosuchnetwork", all four
                // comparisons expect false.
                assertEquals(platform + "->" + other, other.equals(platform), ("route-" + platform).equals(lastInterstitial(other)));
            }
            assertEquals(platform, !platform.startsWith("nosuch"), heard.calls.contains("loaded"));
            // Readiness follows the load: true for the four known networks, false for the unknown
            // one.
            assertEquals(platform, !platform.startsWith("nosuch"), delegate.isAdReady(activity, "route-" + platform, "s"));
        }
    }

    @Test
    public void anEmptyAdIdIsReportedAndNotLoaded() throws Exception {
        delegate.initThirdAdPlatform(activity, "admob", "k");
        Heard heard = new Heard();
        AdWorks.getInstance().loadInterstitialAd(activity, "", heard, "s");
        // The AdMob worker is driven directly with an empty id, so both the delegate path and the
        // worker path are checked.
        new LoadInterstitialAdAdmobWorker("LoadInterstitialAdAdmobWorker", activity, "").load();
        idle();
        // An empty id reaches no callback at all, not even a failure.
        assertEquals(Collections.emptyList(), heard.calls);
        assertFalse(((AdmobAdapter) delegate.getAdapter("admob")).listenersByUnit.containsKey(""));
        // Each path reports under its own prefix, the delegate's class name and then the worker's
        // name.
        assertNotNull(StandInServer.awaitEvent("AdClusterDelegate loadInterstitialAd id cannot be empty"));
        assertNotNull(StandInServer.awaitEvent("LoadInterstitialAdAdmobWorker loadInterstitialAd id cannot be empty"));
    }

    @Test
    public void aLaterPlainCallbackNeverDisplacesTheDelegatesOne() {
        for (String platform : Arrays.asList("admob", "ironsource", "applovinmax", "topon")) {
            delegate.initThirdAdPlatform(activity, platform, "key-" + platform + "-x");
            Heard host = new Heard();
            Heard plain = new Heard();
            delegate.loadInterstitialAd(activity, "keep-" + platform, host, "s");
            // The same unit is loaded again straight on the adapter, with a callback that is not
            // the delegate's.
            delegate.getAdapter(platform).loadInterstitialAd(activity, "keep-" + platform, callback(plain));
            idle();
            // The host hears both results, including the plain load's, while the plain callback
            // hears none, so the delegate's callback stays the one held for the unit.
            assertEquals(platform, Arrays.asList("loaded", "loaded"), host.calls);
            assertTrue(platform, plain.calls.isEmpty());

            Heard later = new Heard();
            delegate.loadInterstitialAd(activity, "keep-" + platform, later, "s");
            idle();
            // A new load through the delegate does replace the earlier delegate callback: the
            // later one hears one result and the host stays at two.
            assertEquals(platform, Arrays.asList("loaded"), later.calls);
            assertEquals(platform, 2, host.calls.size());
        }
    }

    @Test
    public void aLoadOfAnotherUnitLoadsThatUnitAndEachResultGoesToItsOwnLoad() {
        // Adapters here are built directly, bypassing the delegate and its routing.
        AdmobAdapter admob = new AdmobAdapter();
        Heard first = new Heard();
        Heard empty = new Heard();
        admob.loadInterstitialAd(activity, "unit-i1", callback(first));
        idle();
        // The network refuses an empty unit id, so that load fails instead of reloading unit-i1.
        admob.loadInterstitialAd(activity, "", callback(empty));
        idle();
        // unit-i1 was heard once, so the empty-id load did not fall back to reloading it.
        assertEquals(Arrays.asList("loaded"), first.calls);
        assertEquals(Arrays.asList("failedToLoad"), empty.calls);

        ApplovinMaxAdapter max = new ApplovinMaxAdapter();
        // Both banner units are requested back to back without idling, so the two loads overlap.
        for (String unit : Arrays.asList("unit-b1", "unit-b2")) {
            admob.loadBannerAd(activity, unit, callback(new Heard()));
            max.loadBannerAd(activity, unit, callback(new Heard()));
        }
        AdWorksTest.idle();
        // After the overlap each adapter's banner holds unit-b2, the later request.
        assertEquals("AdMob banner unit-b2", AdWorksTest.text(admob.bannerAd));
        assertEquals("MAX banner unit-b2", AdWorksTest.text(max.bannerAdView));

        // Two reward loads overlap: each result reaches its own unit's callback and ad record.
        Heard r1 = new Heard();
        Heard r2 = new Heard();
        admob.loadRewardAd(activity, "unit-r1", callback(r1));
        admob.loadRewardAd(activity, "unit-r2", callback(r2));
        idle();
        assertEquals(Arrays.asList("loaded"), r1.calls);
        assertEquals(Arrays.asList("loaded"), r2.calls);
        // The first of the two overlapping reward loads is still ready afterwards, so the second
        // did not overwrite its record.
        assertTrue(AdManager.getInstance().isAdReady(activity, "unit-r1", false));
    }

    @Test
    public void aBannerShownBeforeItsLoadOrAgainOrWithNoContainerShowsOnceAndCrashesNothing() {
        AdmobAdapter admob = new AdmobAdapter();
        FrameLayout first = new FrameLayout(activity);
        FrameLayout second = new FrameLayout(activity);
        admob.showBannerAd(activity, "unit-b", Gravity.BOTTOM, first);
        AdWorksTest.idle();
        // The first show comes before any load; the second targets another container.
        admob.showBannerAd(activity, "unit-b", Gravity.BOTTOM, second);
        AdWorksTest.idle();
        // The first container stays empty and the second holds the banner, so it appears only
        // once.
        assertEquals(0, first.getChildCount());
        assertEquals("AdMob banner unit-b", AdWorksTest.text((ViewGroup) second.getChildAt(0)));

        ToponAdapter topon = new ToponAdapter();
        // TopOn is initialised before it is shown; it reuses the first container, which the AdMob
        // check left empty.
        topon.initSdk(activity, "key-x");
        topon.showBannerAd(activity, "unit-b", Gravity.BOTTOM, first);
        AdWorksTest.idle();
        assertEquals("TopOn banner unit-b", AdWorksTest.text((ViewGroup) first.getChildAt(0)));

        // With no container, the banner and its reloads (the ixad module is aboard) share one overlay.
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        for (AdAdapter adapter : Arrays.asList(new AdmobAdapter(), new ToponAdapter())) {
            // The content view's child count is taken before each adapter so that only the
            // overlays it adds are counted.
            int overlays = content.getChildCount();
            adapter.loadBannerAd(activity, "unit-b", callback(new Heard()));
            AdWorksTest.idle();
            adapter.showBannerAd(activity, "unit-b", Gravity.BOTTOM, null);
            // Three more drains give the banner's reloads time to run.
            for (int i = 0; i < 3; i++) {
                AdWorksTest.idle();
            }
            // One new overlay appears, and it holds exactly one view even after the reloads.
            assertEquals(overlays + 1, content.getChildCount());
            assertEquals(1, ((ViewGroup) content.getChildAt(overlays)).getChildCount());
        }
    }

    @Test
    public void aBannerLoadedAfterItsActivityIsDestroyedIsMadeForTheNewActivity() {
        IronSourceAdapter ironSource = new IronSourceAdapter();
        // ironSource is initialised before its banner is loaded.
        ironSource.initSdk(activity, "key-x");
        for (AdAdapter adapter : Arrays.asList(new AdmobAdapter(), ironSource)) {
            ActivityController<Activity> destroyed = Robolectric.buildActivity(Activity.class).setup();
            adapter.loadBannerAd(destroyed.get(), "unit-b", callback(new Heard()));
            AdWorksTest.idle();
            // The first activity is destroyed only after its banner has loaded, and the adapter is
            // told about it.
            destroyed.pause().stop().destroy();
            adapter.onDestroy(destroyed.get());
            Heard heard = new Heard();
            adapter.loadBannerAd(activity, "unit-b", callback(heard));
            AdWorksTest.idle();
            FrameLayout container = new FrameLayout(activity);
            adapter.showBannerAd(activity, "unit-b", Gravity.BOTTOM, container);
            assertEquals(Arrays.asList("loaded"), heard.calls);
            // The shown banner's view belongs to the live activity, not to the destroyed one it
            // was first loaded for.
            assertTrue(container.getChildAt(0).getContext() == activity);
        }
    }

    /**
     * Forwards every AdCallback method to the Heard method of the same name, so adapter-level
     * results are recorded the same way as delegate results.
     */
    private static AdCallback callback(final Heard heard) {
        return new AdCallback() {
            public void onAdLoaded() { heard.onAdLoaded(); }
            public void onAdFailedToLoad(String error) { heard.onAdFailedToLoad(error); }
            public void onAdFailedToShow(String error) { heard.onAdFailedToShow(error); }
            public void onAdOpened() { heard.onAdOpened(); }
            public void onAdClosed() { heard.onAdClosed(); }
            public void onAdClicked() { heard.onAdClicked(); }
            public void onAdLeaveApplication() { heard.onAdLeaveApplication(); }
            public void onAdImpression() { heard.onAdImpression(); }
            public void onUserEarnedReward() { heard.onUserEarnedReward(); }
        };
    }
}
