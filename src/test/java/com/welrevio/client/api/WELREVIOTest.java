/*
 * Exercises the WELREVIO facade against the channel project that ProjectManager holds under
 * "project". The tests cover application start, the banner, interstitial and reward load-show
 * cycles, the forwarding of lifecycle and data calls, the behaviour when no project exists, and
 * empty unit ids. Listener callbacks collect as short strings in Heard, while the project, cast to
 * ChannelProject, keeps its own list of calls. Each test asserts on one of these lists after
 * draining the main looper.
 */
package com.welrevio.client.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrevio.channel.ChannelProject;
import com.welrevio.client.api.callback.IAdShowListener;
import com.welrevio.client.api.entity.RoleInfo;

import org.cocos2dx.javascript.GameApplication;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class WELREVIOTest {
    /** Keeps each listener call as "what unitId [code or reward]". */
    private static class Heard implements IAdShowListener {
        /**
         * Calls are kept in the order they arrive, so assertions check both which events occurred
         * and their sequence.
         */
        final List<String> calls = new ArrayList<>();
        public void onAdLoaded(String unitId, String source) { calls.add("loaded " + unitId); }
        /**
         * Only the unit and the numeric code are kept; the error text is dropped.
         */
        public void onAdLoadFailed(String unitId, String source, int code, String error) { calls.add("loadFailed " + unitId + " " + code); }
        public void onAdShown(String unitId, String source) { calls.add("shown " + unitId); }
        public void onAdShowFailed(String unitId, String source, String reason) { calls.add("showFailed " + unitId); }
        public void onAdClicked(String unitId, String source) { calls.add("clicked " + unitId); }
        public void onAdLeftApplication(String unitId, String source) { calls.add("left " + unitId); }
        /**
         * The reward value is appended, so a reward of 1 on sg-reward-01 is recorded as "rewarded
         * sg-reward-01 1".
         */
        public void onAdHadRewared(String unitId, String source, String value) { calls.add("rewarded " + unitId + " " + value); }
        public void onAdClosed(String unitId, String source) { calls.add("closed " + unitId); }
    }

    private final WELREVIO sdk = WELREVIO.getInstance();
    /**
     * JUnit builds a new test object for each test, so every test starts with an empty Heard and a
     * new activity.
     */
    private final Heard heard = new Heard();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ChannelProject project() {
        // After the project is dropped this returns null, since casting null does not fail.
        return (ChannelProject) ProjectManager.getInstance().getProject("project");
    }

    @Test
    public void applicationStartLoadsTheChannelProject() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        assertTrue(sdk.hasPackedChannel());
        assertTrue(sdk.isAdInit());
        // The application start reached the project as attach and then create, each given the
        // package name.
        assertEquals(Arrays.asList("onApplicationAttachBaseContext com.pop.globalbattle",
                "onApplicationCreate com.pop.globalbattle"), project().calls);
    }

    @Test
    public void bannerLoadsShowsAndHides() {
        RelativeLayout container = new RelativeLayout(activity);
        sdk.setBannerAdCallback(heard);
        sdk.loadBannerAd(activity, "sg-banner-01");
        // Loading completes on the main looper, so the banner is not ready until idle runs.
        assertFalse(sdk.isBannerAdReady("sg-banner-01"));
        idle();
        assertTrue(sdk.isBannerAdReady("sg-banner-01"));
        sdk.showBannerAd(activity, "sg-banner-01", Gravity.BOTTOM, container);
        idle();
        assertEquals("sg-banner-01", ((TextView) container.getChildAt(0)).getText().toString());
        sdk.hideBanner(activity, "sg-banner-01");
        idle();
        assertEquals(0, container.getChildCount());
        // Hiding the banner produces no closed event; only loaded and shown are heard.
        assertEquals(Arrays.asList("loaded sg-banner-01", "shown sg-banner-01"), heard.calls);
    }

    @Test
    public void interstitialShowsOnceAfterLoading() {
        sdk.setIntersitalAdCallback(heard);
        sdk.loadIntersitalAd(activity, "sg-interstitial-01");
        idle();
        assertTrue(sdk.isIntersitalAdReady("sg-interstitial-01"));
        sdk.showIntersitalAd(activity, "sg-interstitial-01");
        idle();
        // One show uses up the interstitial, so a new load is needed before it is ready again.
        assertFalse(sdk.isIntersitalAdReady("sg-interstitial-01"));
        assertEquals(Arrays.asList("loaded sg-interstitial-01", "shown sg-interstitial-01",
                "closed sg-interstitial-01"), heard.calls);
    }

    @Test
    public void rewardAdRewardsWhenShown() {
        sdk.setRewardAdCallback(heard);
        sdk.loadRewardAd(activity, "sg-reward-01");
        idle();
        assertTrue(sdk.isRewardAdReady("sg-reward-01"));
        sdk.showRewardAd(activity, "sg-reward-01");
        idle();
        assertFalse(sdk.isRewardAdReady("sg-reward-01"));
        // The reward of 1 comes between shown and closed.
        assertEquals(Arrays.asList("loaded sg-reward-01", "shown sg-reward-01", "rewarded sg-reward-01 1",
                "closed sg-reward-01"), heard.calls);
    }

    @Test
    public void lifecycleReachesTheProjectIncludingRestore() {
        Bundle state = new Bundle();
        project().calls.clear();
        sdk.onCreate(activity, state);
        sdk.onResume(activity);
        sdk.onSaveInstanceState(activity, state);
        sdk.onRestoreInstanceState(activity, state);
        sdk.onDestroy(activity);
        // Only the first word of each call is compared, because the project appends the activity
        // and the state to its entries.
        assertEquals(Arrays.asList("onCreate", "onResume", "onSaveInstanceState", "onRestoreInstanceState", "onDestroy"),
                project().calls.stream().map(call -> call.split(" ")[0]).collect(Collectors.toList()));
    }

    @Test
    public void dataCallsReachTheProject() throws Exception {
        RoleInfo role = new RoleInfo();
        project().calls.clear();
        sdk.onCreateRole(role);
        sdk.onMissionSuccess(role, "m7", "Boss", 3, 1, "{}");
        sdk.onEvent(role, "Level_Win", "level", 12, new JSONObject("{\"stars\":3}"));
        sdk.addCommonAttribute("server", "eu-1");
        // The role appears through its string form, followed by each argument separated by spaces.
        assertEquals(Arrays.asList("onCreateRole " + role, "onMissionSuccess " + role + " m7 Boss 3 1 {}",
                "onEvent " + role + " Level_Win level 12 {\"stars\":3}", "addCommonAttribute server eu-1"), project().calls);
    }

    @Test
    public void withoutAProjectEveryCallIsSkipped() {
        // A reference is kept before the project is dropped so that any later calls to it can
        // still be counted.
        ChannelProject loaded = project();
        loaded.setBannerAdCallback(heard);
        // A package name with no configured project makes the re-attach below leave ProjectManager
        // without one.
        Context unconfigured = new ContextWrapper(activity) {
            @Override
            public String getPackageName() {
                return "com.example.unconfigured";
            }
        };
        sdk.onApplicationAttachBaseContext(unconfigured);
        assertNull(ProjectManager.getInstance().getProject("project"));
        int calls = loaded.calls.size();
        sdk.loadBannerAd(activity, "sg-banner-01");
        sdk.onResume(activity);
        sdk.onCreateRole(new RoleInfo());
        idle();
        // The old project received none of the calls, and its listener heard nothing.
        assertEquals(calls, loaded.calls.size());
        assertTrue(heard.calls.isEmpty());
        // Every boolean query answers false, and the queries below answer null or zero.
        assertFalse(sdk.isBannerAdReady("sg-banner-01") || sdk.isIntersitalAdReady() || sdk.isRewardAdReady()
                || sdk.isAdInit() || sdk.hasPackedChannel() || sdk.isMethodSupport("share")
                || sdk.onKeyDown(activity, KeyEvent.KEYCODE_BACK, null) || sdk.onActivityResultWithPropagationStopRet(activity, 1, 0, null));
        assertNull(sdk.getChannelId());
        assertNull(sdk.callSGMethod("share", null, null, ""));
        assertEquals(0, sdk.getUserState());
    }

    @Test
    public void loadWithoutUnitIdFails() {
        sdk.setBannerAdCallback(heard);
        sdk.setIntersitalAdCallback(heard);
        sdk.setRewardAdCallback(heard);
        sdk.loadBannerAd(activity, "");
        sdk.loadIntersitalAd(activity, "");
        sdk.loadRewardAd(activity, "");
        idle();
        assertFalse(sdk.isBannerAdReady("") || sdk.isIntersitalAdReady("") || sdk.isRewardAdReady(""));
        // Each failure has an empty unit id, so the string has two spaces: "loadFailed", the empty
        // id, then the code.
        String failed = "loadFailed  " + ISGAd.AD_LoAD_ERROR;
        assertEquals(Arrays.asList(failed, failed, failed), heard.calls);
    }
}
