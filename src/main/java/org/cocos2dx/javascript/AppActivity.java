package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velberia.shiyou.adworks.AdWorks;
import com.welrevio.client.api.WELREVIO;
import com.zaldenex.sgsdkcommon.ad.ADManager;

import org.cocos2dx.javascript.adworks.AdManager;
import org.cocos2dx.javascript.analytics.EventsAdapter;
import org.cocos2dx.javascript.analytics.FirebaseManager;
import org.cocos2dx.javascript.analytics.LogEvent;
import org.cocos2dx.javascript.analytics.TalkingDataManager;
import org.cocos2dx.javascript.core.AppCore;
import org.cocos2dx.javascript.core.CoreData;
import org.cocos2dx.javascript.sdk.remoteConfig.RemoteConfigManager;
import org.cocos2dx.javascript.service.FBWrapper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The game's activity. Over the game it lays the layout both banner paths take (getmFrameLayout)
 * and a welcome view that covers everything until the game calls hideWelcome. It starts the SDK
 * layer (AppCore: analytics and the WELREVIO ads), Facebook (FBWrapper), the remote config and the
 * AdWorks ads (AdManager), and forwards its lifecycle to WELREVIO and AdWorks. Back from the
 * background after at least playAdFromBackGroundTime seconds, it shows an interstitial.
 * JavaScript reaches Java only through static methods: the statics below are its entry points.
 */
public class AppActivity extends Cocos2dxActivity {
    public static AppActivity appActivity;
    /** Seconds in the background after which a resume shows an interstitial; the remote config sets it. */
    public static long playAdFromBackGroundTime = 30;
    /** SystemClock.elapsedRealtime() when the activity was last stopped; 0 while it is not. */
    private long backgroundSince;

    private RelativeLayout adLayout;
    private View welcomeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appActivity = this;
        CoreData.appActivity = this;

        adLayout = new RelativeLayout(this);
        mFrameLayout.addView(adLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        welcomeView = new View(this);
        welcomeView.setTag("welcome");
        welcomeView.setBackgroundColor(Color.rgb(0x1a, 0x23, 0x7e));
        mFrameLayout.addView(welcomeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        WELREVIO.getInstance().onCreate(this, savedInstanceState);
        AppCore.getInstance().init(savedInstanceState);
        FBWrapper.getInstance().init(this);
        RemoteConfigManager.getInstance().init();
        RemoteConfigManager.getInstance().requireData();
        AdManager.getInstance().init(this, getmFrameLayout());
    }

    /**
     * The layout over the game that the banners are put in.
     */
    public RelativeLayout getmFrameLayout() {
        return adLayout;
    }

    /**
     * Hides the welcome view; callable from any thread.
     */
    public void hideWelcome() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                welcomeView.setVisibility(View.GONE);
            }
        });
    }

    // ---- JavaScript entry points: the WELREVIO ads (ADManager) ----

    public static void showBanner() {
        ADManager.getInstance().showBanner();
    }

    public static void hideBanner() {
        ADManager.getInstance().hideBanner();
    }

    /**
     * JavaScript hears InterstitialClose with this type as key, also when nothing could be shown.
     */
    public static void showInterstitialAD(String type) {
        ADManager.getInstance().showIntertitial(type);
    }

    /**
     * JavaScript hears rewardComplete (key type) if the video is watched, then RewardVideoClose.
     */
    public static void showRewardVideo(String type) {
        ADManager.getInstance().showRewardVideo(type);
    }

    // ---- JavaScript entry points: the AdWorks ads (adworks.AdManager) ----

    public static void showAdWorksBanner() {
        AdManager.getInstance().showBanner();
    }

    public static void hideAdWorksBanner() {
        AdManager.getInstance().hideBanner();
    }

    /**
     * JavaScript hears InterstitialClose with this type as key; at once when none is ready (false).
     */
    public static boolean showAdWorksInterstitial(String type) {
        return AdManager.getInstance().showIntertitial(type);
    }

    /**
     * JavaScript hears rewardComplete (key type) on close if the reward was earned; false when none
     * is ready.
     */
    public static boolean showAdWorksReward(String type) {
        return AdManager.getInstance().showReward(type);
    }

    public static boolean isAdWorksInterstitialReady(String type) {
        return AdManager.getInstance().isIntertitialReady(type);
    }

    public static boolean isAdWorksRewardReady(String type) {
        return AdManager.getInstance().isRewardReady(type);
    }

    // ---- JavaScript entry points: Facebook (FBWrapper) ----

    /**
     * JavaScript hears selfFBinfo (key: the profile JSON) and FriendsFBinfo (key: the friends JSON
     * array) once the user has signed in.
     */
    public static void fbLogin() {
        FBWrapper.getInstance().login();
    }

    /** JavaScript hears LogOutFb. */
    public static void fbLogout() {
        FBWrapper.getInstance().logout();
    }

    /** JavaScript hears FriendsFBinfo. */
    public static void fbGetFriends() {
        FBWrapper.getInstance().getFriendsInfo();
    }

    public static boolean fbIsLogin() {
        return FBWrapper.getInstance().isLogin();
    }

    // ---- JavaScript entry points: analytics ----

    /**
     * @param data "key,value,key,value"
     */
    public static void logEvent(String event, String data) {
        LogEvent.getInstance().logEvent(event, data);
    }

    /**
     * The server's UID: the TalkingData account, the role the data server hears logged in, and the
     * uid a later LoginServer event logs in again.
     */
    public static void setUID(String uid) {
        FirebaseManager.instance.setUID(uid);
    }

    /**
     * A pay finish for the data server: value is the currency, currency the money.
     */
    public static void recharge(String value, String currency, String productList, String purchaseScene) {
        FirebaseManager.instance.recharge(value, currency, productList, purchaseScene);
    }

    /**
     * An AppsFlyer event; data is "key,value,key,value".
     */
    public static void logEventToAF(String event, String data) {
        LogEvent.getInstance().logEventToAF(event, data);
    }

    /**
     * A TalkingData event; data is "key,value,key,value".
     */
    public static void talkingDataEvent(String id, String data) {
        TalkingDataManager.instance.onEvent(id, data);
    }

    /**
     * A Firebase event from a JSON object, with the user's fixed fields.
     */
    public static void logEventSpecial(String event, String json) {
        FirebaseManager.instance.logEventSpecial(event, json);
    }

    /** AppsFlyer and Firebase hear a completed registration. */
    public static void registeComplete() {
        EventsAdapter.getInstance().registeComplete();
    }

    /** AppsFlyer and Firebase hear a level achieved. */
    public static void achievedLevel() {
        EventsAdapter.getInstance().achievedLevel();
    }

    /** AppsFlyer and Firebase hear an uninstall. */
    public static void uninstall() {
        EventsAdapter.getInstance().uninstall();
    }

    // ---- JavaScript entry points: Facebook, continued ----

    /** A signed-in user without user_friends is asked for it again. */
    public static void fbCheckFriendsPermission() {
        FBWrapper.getInstance().checkUserFriendsPermission();
    }

    // ---- purchases: JavaScript calls GoogleIAP.IAPWrapper's statics; the results come here ----

    /**
     * A paid purchase: JavaScript hears payResult with value "sku,orderId".
     */
    public static void payResult(final String result) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'payResult', value:'" + result + "'})");
            }
        });
    }

    /**
     * A subscription is owned: JavaScript hears subState.
     */
    public static void subState() {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'subState'})");
            }
        });
    }

    // ---- lifecycle ----

    @Override
    protected void onStart() {
        super.onStart();
        WELREVIO.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        WELREVIO.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WELREVIO.getInstance().onResume(this);
        AdWorks.getInstance().onResume(this);
        if (backgroundSince > 0 && SystemClock.elapsedRealtime() - backgroundSince >= playAdFromBackGroundTime * 1000) {
            showInterstitialAD("resumeFromBackground");
        }
        backgroundSince = 0;
    }

    @Override
    protected void onPause() {
        WELREVIO.getInstance().onPause(this);
        AdWorks.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        WELREVIO.getInstance().onStop(this);
        backgroundSince = SystemClock.elapsedRealtime();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        WELREVIO.getInstance().onDestroy(this);
        AdWorks.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WELREVIO.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WELREVIO.getInstance().onActivityResult(this, requestCode, resultCode, data);
        FBWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WELREVIO.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        WELREVIO.getInstance().onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return WELREVIO.getInstance().onKeyDown(this, keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WELREVIO.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        WELREVIO.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        WELREVIO.getInstance().onRestoreInstanceState(this, savedInstanceState);
    }
}
