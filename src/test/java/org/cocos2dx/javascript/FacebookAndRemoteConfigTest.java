/*
 * Robolectric tests of AppActivity's Facebook login, logout and friends calls, and of the remote
 * config it hands to JS. That config includes the background time after which a resume shows an
 * interstitial. start() signs out of Facebook, resets playAdFromBackGroundTime to 30, clears the
 * scripts and builds the activity through a kept ActivityController, so tests can pause, stop,
 * restart and resume it. The expected Facebook and config values come from JSON files under
 * stubs/data. heardText pulls the matching field back out of the callback scripts for comparison.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AppActivityTest.heard;
import static org.cocos2dx.javascript.AppActivityTest.idle;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;


import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.pop.globalbattle.R;

import org.cocos2dx.javascript.sdk.remoteConfig.RemoteConfigManager;
import org.cocos2dx.javascript.service.FBWrapper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FacebookAndRemoteConfigTest {
    private static final String JS = "window['androidCallBack']({type:";
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    /** Starts the app signed out of Facebook, as AppActivityTest does (path B's ads loaded). */
    @Before
    public void start() throws Exception {
        StandInServer.start(RuntimeEnvironment.getApplication().getString(R.string.server_url));
        // Every test starts with no access token, so fbIsLogin is false and login() has to go
        // through the login activity.
        LoginManager.getInstance().logOut();
        // The field is static and some tests change it. Resetting it here means a value seen after
        // setup came from the config applied at start, not from an earlier test.
        AppActivity.playAdFromBackGroundTime = 30;
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        AppActivityTest.awaitAdWorks(activity);
    }

    /** Lets AdWorks' banner go, as AppActivityTest does. */
    @After
    public void stop() {
        AppActivityTest.release(activity);
    }

    /** The text JS gets in the field of the last script of this type heard, its escapes undone. */
    private static String heardText(List<String> heard, String type, String field) {
        // Scripts have the form JS + 'type', field:'text'}). For each match, the text between this
        // head and the closing '}) is taken, and any backslash escape becomes the character after
        // it, so \' turns into '. The last match wins.
        String head = JS + "'" + type + "', " + field + ":'";
        String text = null;
        for (String script : heard) {
            if (script.startsWith(head)) {
                text = script.substring(head.length(), script.length() - "'})".length()).replaceAll("\\\\(.)", "$1");
            }
        }
        return text;
    }

    private static JSONObject data(String file) throws Exception {
        // The path is relative to the working directory, which must contain stubs/data when the
        // tests run.
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "data", file)), UTF_8));
    }

    private static List<String> names(JSONArray people) throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < people.length(); i++) {
            // Each person becomes "id name", and lists are compared in order, so a reordered,
            // missing or extra friend fails.
            names.add(people.getJSONObject(i).getString("id") + " " + people.getJSONObject(i).getString("name"));
        }
        return names;
    }

    /** JS's login call, the user continuing in the login activity; what JS heard then. */
    private List<String> login() {
        AppActivity.fbLogin();
        // Robolectric does not run the login activity. Its intent is answered with RESULT_OK and
        // no data, standing for the user going on, and the idle then delivers the profile and
        // friends callbacks.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        idle();
        return heard();
    }

    private void assertFacebookUser(List<String> heard) throws Exception {
        JSONObject user = data("facebook-user.json");
        // The user's own profile arrives as selfFBinfo; its fbid, name and photo must equal id,
        // name and picture in the data file.
        JSONObject self = new JSONObject(heardText(heard, "selfFBinfo", "key"));
        assertEquals(user.getString("id"), self.getString("fbid"));
        assertEquals(user.getString("name"), self.getString("name"));
        assertEquals(user.getString("picture"), self.getString("photo"));
        assertEquals(names(user.getJSONArray("friends")), names(new JSONArray(heardText(heard, "FriendsFBinfo", "key"))));
    }

    @Test
    public void loginGivesJsTheUserAndFriendsOfTheDataFile() throws Exception {
        assertFalse(AppActivity.fbIsLogin());
        heard();
        assertFacebookUser(login());
        assertTrue(AppActivity.fbIsLogin());
    }

    @Test
    public void logoutGivesLogOutFb() {
        login();
        AppActivity.fbLogout();
        idle();
        // Logout reports LogOutFb with key 'false', and the SDK's current access token is cleared.
        assertTrue(heard().contains(JS + "'LogOutFb', key:'false'})"));
        assertFalse(AppActivity.fbIsLogin());
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void getFriendsGivesTheFriends() throws Exception {
        login();
        AppActivity.fbGetFriends();
        idle();
        assertEquals(names(data("facebook-user.json").getJSONArray("friends")), names(new JSONArray(heardText(heard(), "FriendsFBinfo", "key"))));
    }

    @Test
    public void startHandsJsTheRemoteConfigAndTakesTheResumeTime() throws Exception {
        JSONObject file = data("remote-config.json");
        // doRemotConfig carries the whole config as a JSON string under value. Every key of the
        // data file must be there with the same string form, and the equal lengths rule out extra
        // keys.
        JSONObject config = new JSONObject(heardText(heard(), "doRemotConfig", "value"));
        assertEquals(file.length(), config.length());
        for (Iterator<String> keys = file.keys(); keys.hasNext(); ) {
            String key = keys.next();
            assertEquals(file.get(key).toString(), config.getString(key));
        }
        // intertitial_play_config is itself a JSON string; its resumeFromBackground seconds
        // replace the 30 set in start().
        assertEquals(new JSONObject(file.getString("intertitial_play_config")).getLong("resumeFromBackground"), AppActivity.playAdFromBackGroundTime);
    }

    /** The activity stopped (pause only, if asked) for the time, then resumed: what JS heard. */
    private List<String> away(long seconds, boolean stop) {
        // Clears the scripts so the returned list covers only this pause and resume.
        heard();
        controller.pause();
        if (stop) {
            controller.stop();
        }
        // Advancing Robolectric's clock stands for the time away. Between it, restart runs
        // onRestart and onStart, and only then resume.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        if (stop) {
            controller.restart();
        }
        controller.resume();
        idle();
        return heard();
    }

    @Test
    public void aResumeAfterTheConfiguredTimeInTheBackgroundShowsAnInterstitial() {
        String shown = JS + "'InterstitialClose', key:'resumeFromBackground'})";
        long time = AppActivity.playAdFromBackGroundTime;
        // With a setting of 30: away 29 s and stopped shows nothing; away 30 s but only paused
        // shows nothing; away 30 s and stopped shows the interstitial keyed resumeFromBackground.
        assertFalse(away(time - 1, true).contains(shown));
        // paused under something of its own, the game is not in the background
        assertFalse(away(time, false).contains(shown));
        assertTrue(away(time, true).contains(shown));
    }

    @Test
    public void withAValidTokenAtInitLoginSkipsTheDialogAndSendsTheKnownProfile() throws Exception {
        login();
        // as the next AppActivity's onCreate does, the token still valid
        FBWrapper.getInstance().init(activity);
        AppActivity.fbLogin();
        // No activity was started, so the profile the next idle delivers came from the token that
        // was already valid.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        idle();
        assertFacebookUser(heard());
    }

    @Test
    public void aStartWithAValidTokenStillLogsInThroughTheWrapper() throws Exception {
        login();
        // a new process, signed in from before: a new wrapper inits with the valid token
        Field wrapper = FBWrapper.class.getDeclaredField("fbWrapper");
        wrapper.setAccessible(true);
        wrapper.set(null, null);
        FBWrapper.getInstance().init(activity);
        AppActivity.fbLogin();
        idle();
        assertFacebookUser(heard());
    }

    @Test
    public void aConfigWithoutTheInterstitialSettingLeavesThirtySeconds() {
        // Set to 15 so the assertion shows the field is rewritten. A config pushed without
        // intertitial_play_config sets it to 30 rather than leaving 15.
        AppActivity.playAdFromBackGroundTime = 15;
        RemoteConfigManager.getInstance().clear();
        RemoteConfigManager.getInstance().pushValue("welcome_text", "Hi");
        RemoteConfigManager.getInstance().pushOverCallGame();
        assertEquals(30, AppActivity.playAdFromBackGroundTime);
    }

    /** What the Remote Config stand-in logged of a fetch the given time after the last. */
    private static String fetchAfter(long seconds) {
        // Each call moves the clock by the given seconds past the previous call. It clears the log
        // and returns the first message the FirebaseRemoteConfig tag logged for this fetch.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        ShadowLog.clear();
        RemoteConfigManager.getInstance().requireData();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("FirebaseRemoteConfig").get(0).msg;
    }

    @Test
    public void theFetchIntervalOfTheConfigTakesOverFromTheFirst() {
        // The singletons outlive the test's app: the manager's settings as a new process applies
        // them (1800 s); the stand-in keeps its last fetch, while each test's clock starts anew, so
        // only past any does a fetch read the config again.
        RemoteConfigManager.getInstance().setTime(1800);
        // init applies the 1800 s interval. The fetch 3600 s on is past it and fetches, after
        // which the config's 600 s interval governs. 300 s later the fetch is refused; 301 s after
        // that (601 s since the fetch) it fetches again.
        RemoteConfigManager.getInstance().init();
        assertTrue(fetchAfter(3600).startsWith("Fetched"));
        assertTrue(fetchAfter(300).startsWith("Within the minimum fetch interval of 600 s"));
        assertTrue(fetchAfter(301).startsWith("Fetched"));
    }
}
