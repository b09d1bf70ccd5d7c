package com.velberia.shiyou.adworks.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pop.globalbattle.R;
import com.velberia.shiyou.adworks.AdWorks;
import com.velberia.shiyou.adworks.AdWorksTest.Heard;
import com.velberia.shiyou.adworks.launcher.task.admob.LoadInterstitialAdAdmobWorker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import app.ads.admob.AdmobAdapter;
import app.ads.admob.ApplovinMaxAdapter;
import app.ads.admob.IronSourceAdapter;
import app.ads.admob.ToponAdapter;
import app.analytics.ads.AdEventReporter;
import app.analytics.ads.DebugLogger;
import app.analytics.ads.EventTracker;
import mediation.sdk.ads.core.AdCallback;
import standin.StandInServer;

// Not named for the delegate: a callback whose class name holds "Cluster" counts as the delegate's.
@RunWith(RobolectricTestRunner.class)
public class RoutingTest {
    private Activity activity;
    private final AdClusterDelegate delegate = AdClusterDelegate.getInstance();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        StandInServer.start(activity.getString(R.string.server_url));
        DebugLogger.init();
        EventTracker.getInstance(activity);
        AdEventReporter.getInstance(activity);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastInterstitial(String platform) {
        Object adapter = AdClusterDelegate.platformAdapters.get(platform);
        return adapter instanceof AdmobAdapter ? ((AdmobAdapter) adapter).interstitialUnitId
                : adapter instanceof ApplovinMaxAdapter ? ((ApplovinMaxAdapter) adapter).interstitialAdUnitId
                : adapter instanceof IronSourceAdapter ? ((IronSourceAdapter) adapter).interstitialPlacement
                : ((ToponAdapter) adapter).interstitialUnitId;
    }

    @Test
    public void eachPlatformNameRoutesToItsAdapterAndAnUnknownOneToTheDefault() {
        for (String platform : Arrays.asList("admob", "ironsource", "applovinmax", "topon", "nosuchnetwork")) {
            delegate.initThirdAdPlatform(activity, platform, "key-" + platform + "-x");
            Heard heard = new Heard();
            delegate.loadInterstitialAd(activity, "route-" + platform, heard, "s");
            idle();
            for (String other : Arrays.asList("admob", "ironsource", "applovinmax", "topon")) {
                assertEquals(platform + "->" + other, other.equals(platform), ("route-" + platform).equals(lastInterstitial(other)));
            }
            assertEquals(platform, !platform.startsWith("nosuch"), heard.calls.contains("loaded"));
            assertEquals(platform, !platform.startsWith("nosuch"), delegate.isAdReady(activity, "route-" + platform, "s"));
        }
    }

    @Test
    public void anEmptyAdIdIsReportedAndNotLoaded() throws Exception {
        delegate.initThirdAdPlatform(activity, "admob", "k");
        Heard heard = new Heard();
        AdWorks.getInstance().loadInterstitialAd(activity, "", heard, "s");
        new LoadInterstitialAdAdmobWorker("LoadInterstitialAdAdmobWorker", activity, "").load();
        idle();
        assertEquals(Collections.emptyList(), heard.calls);
        assertFalse(((AdmobAdapter) delegate.getAdapter("admob")).listenersByUnit.containsKey(""));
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
            delegate.getAdapter(platform).loadInterstitialAd(activity, "keep-" + platform, callback(plain));
            idle();
            assertEquals(platform, Arrays.asList("loaded", "loaded"), host.calls);
            assertTrue(platform, plain.calls.isEmpty());

            Heard later = new Heard();
            delegate.loadInterstitialAd(activity, "keep-" + platform, later, "s");
            idle();
            assertEquals(platform, Arrays.asList("loaded"), later.calls);
            assertEquals(platform, 2, host.calls.size());
        }
    }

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
