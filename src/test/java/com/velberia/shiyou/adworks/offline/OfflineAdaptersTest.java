package com.velberia.shiyou.adworks.offline;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pop.globalbattle.R;
import com.velberia.shiyou.adworks.AdWorks;
import com.velberia.shiyou.adworks.IAdLoadListener;
import com.velberia.shiyou.adworks.proxy.AdClusterDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import app.ads.admob.AdmobAdapter;
import app.ads.admob.ToponAdapter;
import standin.StandInServer;
import xlfj.internal.dynamicloading.IXBannerAd;

/** Units whose mediation data names the offline adapters, loaded and shown through AdWorks on AdMob and TopOn. */
@RunWith(RobolectricTestRunner.class)
public class OfflineAdaptersTest {
    private static final String[] NETWORKS = {"admob", "topon"};
    private static final String[] TYPES = {"banner", "interstitial", "reward"};
    private final List<String> heard = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StandInServer.start(RuntimeEnvironment.getApplication().getString(R.string.server_url));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("ixad.module");
    }

    @Test
    public void ixadBannerInterstitialAndRewardLoadAndShowThroughAdmobAndTopon() throws Exception {
        for (String network : NETWORKS) {
            start(network);
            for (String type : TYPES) {
                String unit = load(network, type);
                assertTrue(unit + " " + heard, heard.contains(unit + " loaded"));
                FrameLayout container = new FrameLayout(activity);
                activity.setContentView(container);
                if (type.equals("banner")) {
                    AdWorks.getInstance().showBannerAd(activity, unit, Gravity.BOTTOM, container, "test");
                } else if (type.equals("interstitial")) {
                    AdWorks.getInstance().showInterstitialAd(activity, unit, "test");
                } else {
                    AdWorks.getInstance().showRewardAd(activity, unit, "test");
                }
                idle();
                if (type.equals("banner")) {
                    assertTrue(unit, holdsIxadBanner(container));
                } else {
                    assertTrue(unit + " " + heard, heard.contains(unit + " closed"));
                    assertTrue(unit + " " + heard, heard.contains(unit + " rewarded") == type.equals("reward"));
                }
            }
        }
    }

    @Test
    public void anUnreadyModuleIsReportedAndALoadErrorFailsTheLoad() throws Exception {
        System.setProperty("ixad.module", "stubs/data/no-such-module.json");
        for (String network : NETWORKS) {
            start(network);
            for (String type : TYPES) {
                load(network, type);
                String key = "ixad" + (type.equals("reward") ? "Reward" : Character.toUpperCase(type.charAt(0)) + type.substring(1));
                assertNotNull(key, StandInServer.awaitEvent(key, "ixad no ready"));
            }
        }
        Path module = Files.createTempFile("ixad", ".json");
        Files.write(module, "{\"banner\":\"\",\"interstitial\":\"\",\"reward\":\"\"}".getBytes());
        System.setProperty("ixad.module", module.toString());
        for (String network : NETWORKS) {
            start(network);
            for (String type : TYPES) {
                String unit = load(network, type);
                assertTrue(unit + " " + heard, heard.stream().anyMatch(h -> h.startsWith(unit + " failed")));
            }
        }
    }

    /** Starts AdWorks on the network's ixad strategy (stubs/data/strategy-ixad-<network>.json), with fresh adapters. */
    private void start(String network) throws InterruptedException {
        AdClusterDelegate.platformAdapters.put("admob", new AdmobAdapter());
        AdClusterDelegate.platformAdapters.put("topon", new ToponAdapter());
        boolean[] started = {false};
        AdWorks.getInstance().initAdWorks(activity, "ixad-" + network, status -> started[0] = status);
        for (int i = 0; i < 200 && !started[0]; i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(network, started[0]);
    }

    private String load(String network, String type) {
        String unit = network + "-ixad-" + type + "-01";
        IAdLoadListener listener = listener(unit);
        if (type.equals("banner")) {
            AdWorks.getInstance().loadBannerAd(activity, unit, listener, "test");
        } else if (type.equals("interstitial")) {
            AdWorks.getInstance().loadInterstitialAd(activity, unit, listener, "test");
        } else {
            AdWorks.getInstance().loadRewardAd(activity, unit, listener, "test");
        }
        idle();
        return unit;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean holdsIxadBanner(View view) {
        boolean found = view instanceof IXBannerAd;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found |= holdsIxadBanner(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    private IAdLoadListener listener(String unit) {
        return new IAdLoadListener() {
            public void onAdLoaded() {
                heard.add(unit + " loaded");
            }

            public void onAdFailedToLoad(String error) {
                heard.add(unit + " failed " + error);
            }

            public void onAdFailedToShow(String error) {
                heard.add(unit + " failed to show " + error);
            }

            public void onAdOpened() {
                heard.add(unit + " opened");
            }

            public void onAdClosed() {
                heard.add(unit + " closed");
            }

            public void onAdClicked() {
                heard.add(unit + " clicked");
            }

            public void onAdLeaveApplication() {
            }

            public void onAdImpression() {
            }

            public void onUserEarnedReward() {
                heard.add(unit + " rewarded");
            }
        };
    }
}
