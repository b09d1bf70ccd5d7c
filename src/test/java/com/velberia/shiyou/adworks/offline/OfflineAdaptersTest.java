package com.velberia.shiyou.adworks.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.anythink.banner.api.ATBannerView;
import com.google.android.gms.ads.AdView;
import com.pop.globalbattle.R;
import com.velberia.shiyou.adworks.AdWorks;
import com.velberia.shiyou.adworks.AdWorksTest.Heard;
import com.velberia.shiyou.adworks.proxy.AdClusterDelegate;

import org.cocos2dx.javascript.adworks.Banner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import ad.sdk.core.impl.store.LocalStrategyStore;
import app.ads.admob.AdmobAdapter;
import app.ads.admob.ToponAdapter;
import standin.StandInServer;
import xlfj.internal.dynamicloading.IXBannerAd;

/**
 * Units whose mediation data (stubs/data/mediation.json) names the offline adapters, loaded and shown through AdWorks
 * on AdMob and TopOn from the ixad module (stubs/data/ixad.json).
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineAdaptersTest {
    private static final String[] NETWORKS = {"admob", "topon"};
    private static final String[] TYPES = {"banner", "interstitial", "reward"};
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        StandInServer.start(activity.getString(R.string.server_url));
    }

    @After
    public void tearDown() {
        System.clearProperty("ixad.module");
        freshAdapters();
    }

    /** The network adapters keep the first unit they load, so each start gets new ones. */
    private static void freshAdapters() {
        AdClusterDelegate.platformAdapters.put("admob", new AdmobAdapter());
        AdClusterDelegate.platformAdapters.put("topon", new ToponAdapter());
    }

    @Test
    public void ixadBannerInterstitialAndRewardLoadAndShowThroughAdmobAndTopon() throws Exception {
        for (String network : NETWORKS) {
            start(network);
            for (String type : TYPES) {
                String unit = network + "-ixad-" + type + "-01";
                Heard heard = load(unit, type);
                FrameLayout container = new FrameLayout(activity);
                if (type.equals("banner")) {
                    AdWorks.getInstance().showBannerAd(activity, unit, Gravity.BOTTOM, container, "test");
                } else if (type.equals("interstitial")) {
                    AdWorks.getInstance().showInterstitialAd(activity, unit, "test");
                } else {
                    AdWorks.getInstance().showRewardAd(activity, unit, "test");
                }
                idle();
                // With the ixad module aboard a shown banner is loaded again; a closed ad is loaded again for the
                // cache. The ixad rewarded video has no "displayed" event, so nothing is opened.
                String expected = type.equals("banner") ? "[loaded, loaded]" : type.equals("interstitial")
                        ? "[loaded, opened, closed, loaded]" : "[loaded, reward, closed, loaded]";
                assertEquals(unit, expected, heard.calls.toString());
                assertTrue(unit, !type.equals("banner") || holdsIxadBanner(container));
            }
        }
    }

    @Test
    public void aShownTopOnIxadBannerKeepsLoadingAgain() throws Exception {
        // As the game's AdManager does, the banner is loaded once AdWorks has started, while AdWorks preloads it too.
        RelativeLayout root = new RelativeLayout(activity);
        Banner banner = new Banner();
        start("topon", () -> {
            banner.init(activity, "topon-ixad-banner-01", root);
            banner.load();
        });
        idle();
        ToponAdapter topon = (ToponAdapter) AdClusterDelegate.platformAdapters.get("topon");
        for (int refresh = 0; refresh < 3; refresh++) {
            ATBannerView shown = topon.bannerView;
            idle();
            assertNotSame("refresh " + refresh, shown, topon.bannerView);
        }
    }

    @Test
    public void twoTopOnIxadBannersLoadingAtOnceEachHoldTheirOwn() {
        // As AdWorks' preload and the game's banner may load the unit at once, each through its own ixad adapter.
        ToponAdapter topon = new ToponAdapter();
        topon.bannerUnitId = "topon-ixad-banner-01";
        ATBannerView[] banners = {new ATBannerView(activity), new ATBannerView(activity)};
        for (ATBannerView banner : banners) {
            banner.setUnitId(topon.bannerUnitId);
            banner.setBannerAdListener(topon.bannerListener);
            banner.loadAd();
        }
        idle();
        assertTrue(holdsIxadBanner(banners[0]) && holdsIxadBanner(banners[1]));
    }

    @Test
    public void anUnreadyModuleIsReportedAndFailsTheLoadAsAnIxadLoadErrorDoes() throws Exception {
        System.setProperty("ixad.module", "stubs/data/no-such-module.json");
        String[] watchDogKeys = {"ixadBanner", "ixadInterstitial", "ixadReward"};
        for (String network : NETWORKS) {
            start(network);
            for (int i = 0; i < TYPES.length; i++) {
                String calls = load(network + "-ixad-" + TYPES[i] + "-01", TYPES[i]).calls.toString();
                assertEquals(network + TYPES[i], "[failedToLoad]", calls);
                assertNotNull(network + watchDogKeys[i], StandInServer.awaitEvent(watchDogKeys[i], "ixad no ready"));
            }
        }
        Path module = Files.createTempFile("ixad", ".json");
        Files.write(module, "{\"banner\":\"\",\"interstitial\":\"\",\"reward\":\"\"}".getBytes());
        System.setProperty("ixad.module", module.toString());
        for (String network : NETWORKS) {
            start(network);
            for (String type : TYPES) {
                assertEquals(network + type, "[failedToLoad]", load(network + "-ixad-" + type + "-01", type).calls.toString());
            }
        }
    }

    private void start(String network) throws InterruptedException {
        start(network, () -> { });
    }

    /** Starts AdWorks with nothing stored, on the strategy stubs/data/strategy-ixad-<network>.json, then runs whenStarted. */
    private void start(String network, Runnable whenStarted) throws InterruptedException {
        freshAdapters();
        synchronized (StandInServer.events) {
            StandInServer.events.clear();
        }
        LocalStrategyStore.getInstance(activity).saveStrategyJson("");
        boolean[] started = {false};
        AdWorks.getInstance().initAdWorks(activity, "ixad-" + network, status -> {
            started[0] = status;
            whenStarted.run();
        });
        for (int i = 0; i < 200 && !started[0]; i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(network, started[0]);
        assertEquals(network, AdClusterDelegate.getInstance().platform);
        // The strategy arrives from the server's thread, so the start's preloads may begin midway through the last
        // idle: they end before the test's own loads, which would otherwise hear their results too.
        idle();
    }

    private Heard load(String unit, String type) {
        Heard heard = new Heard();
        if (type.equals("banner")) {
            AdWorks.getInstance().loadBannerAd(activity, unit, heard, "test");
        } else if (type.equals("interstitial")) {
            AdWorks.getInstance().loadInterstitialAd(activity, unit, heard, "test");
        } else {
            AdWorks.getInstance().loadRewardAd(activity, unit, heard, "test");
        }
        idle();
        return heard;
    }

    private static void idle() {
        // A banner request takes the stand-in networks' round trip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdView.LOAD_MILLIS));
    }

    private static boolean holdsIxadBanner(View view) {
        boolean found = view instanceof IXBannerAd;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found |= holdsIxadBanner(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }
}
