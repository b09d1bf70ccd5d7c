// Stand-in for the channel project (the channel's sign-in, pay, share, social, questionnaire, announcement and ad services are not rebuilt): records and logs each call.
package com.welrevio.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.welrevio.client.api.Project;
import com.welrevio.client.api.callback.AnnounceCallback;
import com.welrevio.client.api.callback.ExitCallBack;
import com.welrevio.client.api.callback.IAdLoadListener;
import com.welrevio.client.api.callback.IAdShowListener;
import com.welrevio.client.api.callback.InviteCallback;
import com.welrevio.client.api.callback.PayCallBack;
import com.welrevio.client.api.callback.QuestionnaireCallBack;
import com.welrevio.client.api.callback.RealNameCallback;
import com.welrevio.client.api.callback.RequestChallengeCallback;
import com.welrevio.client.api.callback.SGGenericCallBack;
import com.welrevio.client.api.callback.ShareCallBack;
import com.welrevio.client.api.callback.ShowAchivementCallback;
import com.welrevio.client.api.callback.UpdateAchivementCallback;
import com.welrevio.client.api.callback.UserCallBack;
import com.welrevio.client.api.entity.AchivementInfo;
import com.welrevio.client.api.entity.InviteInfo;
import com.welrevio.client.api.entity.PayInfo;
import com.welrevio.client.api.entity.QuestInfo;
import com.welrevio.client.api.entity.RequestChallengeInfo;
import com.welrevio.client.api.entity.RoleInfo;
import com.welrevio.client.api.entity.ShareInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * The project the app's welrevio_projects names. Sign-in is a guest account kept on the device
 * (UserCallBack.onLoginSuccess with its id and a new token; onLogout); every payment is answered
 * PayCallBack.onPayFailed, there being no payment service; exit is answered ExitCallBack.onExit.
 * Answers come on the main looper. The ad calls go to {@link ChannelAds}. Everything else is
 * recorded in {@link #calls} and logged.
 */
public class ChannelProject implements Project {
    private static final String TAG = "ChannelProject";
    private static final String PREFS = "welrevio_channel";
    private static final String CHANNEL_ID = "standin";

    /** Every call the project got, as "method arg…", oldest first. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private final ChannelAds ads = new ChannelAds();
    private final Handler main = new Handler(Looper.getMainLooper());
    private UserCallBack userCallBack;
    private volatile boolean loggedIn;

    private void record(String method, Object... args) {
        StringBuilder line = new StringBuilder(method);
        for (Object arg : args) {
            line.append(' ').append(arg);
        }
        calls.add(line.toString());
        Log.i(TAG, line.toString());
    }

    // Lifecycle

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        record("onCreate", activity, savedInstanceState);
        ads.initAdid(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        record("onDestroy", activity);
        ads.onDestory();
    }

    @Override
    public void onResume(Activity activity) {
        record("onResume", activity);
        ads.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        record("onPause", activity);
        ads.onPause(activity);
    }

    @Override
    public void onStart(Activity activity) {
        record("onStart", activity);
    }

    @Override
    public void onRestart(Activity activity) {
        record("onRestart", activity);
    }

    @Override
    public void onStop(Activity activity) {
        record("onStop", activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        record("onNewIntent", activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        record("onActivityResult", activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        record("onRequestPermissionsResult", activity, requestCode, Arrays.toString(permissions), Arrays.toString(grantResults));
    }

    /** The project starts no activity, so no result is its own. */
    @Override
    public boolean onActivityResultWithPropagationStopRet(Activity activity, int requestCode, int resultCode, Intent data) {
        record("onActivityResultWithPropagationStopRet", activity, requestCode, resultCode, data);
        return false;
    }

    @Override
    public void onBackPressed(Activity activity) {
        record("onBackPressed", activity);
    }

    /** The project shows nothing that takes keys. */
    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        record("onKeyDown", activity, keyCode);
        return false;
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        record("onConfigurationChanged", activity, newConfig);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        record("onSaveInstanceState", activity, outState);
    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        record("onRestoreInstanceState", activity, savedInstanceState);
    }

    @Override
    public void onApplicationCreate(Context context) {
        record("onApplicationCreate", context.getPackageName());
        ads.initAdid(context);
    }

    @Override
    public void onApplicationAttachBaseContext(Context context) {
        record("onApplicationAttachBaseContext", context.getPackageName());
    }

    @Override
    public void onApplicationTerminate(Context context) {
        record("onApplicationTerminate", context.getPackageName());
    }

    // Account, pay and exit

    @Override
    public void setUserCallBack(UserCallBack userCallBack) {
        record("setUserCallBack", userCallBack);
        this.userCallBack = userCallBack;
    }

    /** Signs in this device's guest account, made on the first sign-in. */
    @Override
    public void login(Activity activity, String tag) {
        record("login", activity, tag);
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String userId = prefs.getString("userId", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            prefs.edit().putString("userId", userId).apply();
        }
        String id = userId, token = UUID.randomUUID().toString();
        main.post(() -> {
            loggedIn = true;
            if (userCallBack != null) userCallBack.onLoginSuccess(id, token);
        });
    }

    @Override
    public void logout(Activity activity, String tag) {
        record("logout", activity, tag);
        main.post(() -> {
            loggedIn = false;
            if (userCallBack != null) userCallBack.onLogout();
        });
    }

    /** Signs out and into a new guest account. */
    @Override
    public void switchAccount(Activity activity, String tag) {
        record("switchAccount", activity, tag);
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("userId").apply();
        logout(activity, tag);
        login(activity, tag);
    }

    @Override
    public void bindAccount(Activity activity, String tag) {
        record("bindAccount", activity, tag);
    }

    @Override
    public void bindSGAcount(Activity activity, String userId, String tag) {
        record("bindSGAcount", activity, userId, tag);
    }

    @Override
    public void openUserCenter(Activity activity, String tag) {
        record("openUserCenter", activity, tag);
    }

    @Override
    public void getSGRealNameInfo(RealNameCallback realNameCallback) {
        record("getSGRealNameInfo", realNameCallback);
    }

    /** 1 while the guest account is signed in, else 0. */
    @Override
    public int getUserState() {
        return loggedIn ? 1 : 0;
    }

    @Override
    public void pay(Activity activity, PayInfo mPayInfo, PayCallBack mPayCallBack) {
        record("pay", activity, mPayInfo);
        main.post(() -> {
            if (mPayCallBack != null) mPayCallBack.onPayFailed(mPayInfo, "the channel's payment service is not available");
        });
    }

    @Override
    public void exit(Activity activity, ExitCallBack exitCallBack, String tag) {
        record("exit", activity, tag);
        main.post(() -> {
            if (exitCallBack != null) exitCallBack.onExit();
        });
    }

    @Override
    public void releaseResource(Activity activity, String tag) {
        record("releaseResource", activity, tag);
    }

    @Override
    public String getChannelId() {
        return CHANNEL_ID;
    }

    @Override
    public boolean hasPackedChannel() {
        return getChannelId() != null;
    }

    @Override
    public void setPingServer(String url) {
        record("setPingServer", url);
    }

    @Override
    public void setConfigProperties(String tag) {
        record("setConfigProperties", tag);
    }

    @Override
    public void openWebActivity(Activity activity, String desc, String tag) {
        record("openWebActivity", activity, desc, tag);
    }

    /** The project has no methods called by name. */
    @Override
    public boolean isMethodSupport(String methodName) {
        record("isMethodSupport", methodName);
        return false;
    }

    @Override
    public Object callSGMethod(String methodName, Object args, SGGenericCallBack callback, String tag) {
        record("callSGMethod", methodName, args, tag);
        return null;
    }

    // Data reporting

    @Override
    public void onMissionBegin(RoleInfo roleInfo, String missionId, String missionName, int missionCount, int missionType, String customParams) {
        record("onMissionBegin", roleInfo, missionId, missionName, missionCount, missionType, customParams);
    }

    @Override
    public void onMissionSuccess(RoleInfo roleInfo, String missionId, String missionName, int missionCount, int missionType, String customParams) {
        record("onMissionSuccess", roleInfo, missionId, missionName, missionCount, missionType, customParams);
    }

    @Override
    public void onMissionFail(RoleInfo roleInfo, String missionId, String missionName, int missionCount, int missionType, String customParams) {
        record("onMissionFail", roleInfo, missionId, missionName, missionCount, missionType, customParams);
    }

    @Override
    public void onVirtualCurrencyPurchase(RoleInfo roleInfo, int vcType, String vcModel, int vcAmount, String customParams) {
        record("onVirtualCurrencyPurchase", roleInfo, vcType, vcModel, vcAmount, customParams);
    }

    @Override
    public void onVirtualCurrencyReward(RoleInfo roleInfo, int vcType, String vcModel, int vcAmount, String gainChannel, String gainChannelType, String customParams) {
        record("onVirtualCurrencyReward", roleInfo, vcType, vcModel, vcAmount, gainChannel, gainChannelType, customParams);
    }

    @Override
    public void onVirtualCurrencyConsume(RoleInfo roleInfo, int vcType, String vcModel, int vcAmount, String itemName, int itemCount, String consumeType) {
        record("onVirtualCurrencyConsume", roleInfo, vcType, vcModel, vcAmount, itemName, itemCount, consumeType);
    }

    @Override
    public void onEvent(RoleInfo roleInfo, String id, String label, int value, JSONObject customerEvent) {
        record("onEvent", roleInfo, id, label, value, customerEvent);
    }

    @Override
    public void onPayFinish(PayInfo payInfo) {
        record("onPayFinish", payInfo);
    }

    @Override
    public void onGameLoadResource() {
        record("onGameLoadResource");
    }

    @Override
    public void onGameLoadConfig() {
        record("onGameLoadConfig");
    }

    @Override
    public void onOpenAnnouncement() {
        record("onOpenAnnouncement");
    }

    @Override
    public void onCloseAnnouncement() {
        record("onCloseAnnouncement");
    }

    @Override
    public void onNewUserMission(RoleInfo roleInfo) {
        record("onNewUserMission", roleInfo);
    }

    @Override
    public void onPrivateFunCodeUse(RoleInfo roleInfo, String codeId, String codeName, String codeType, String customParams) {
        record("onPrivateFunCodeUse", roleInfo, codeId, codeName, codeType, customParams);
    }

    @Override
    public void onPublicFunCodeUse(RoleInfo roleInfo, String codeId, String codeName, String codeType, String customParams) {
        record("onPublicFunCodeUse", roleInfo, codeId, codeName, codeType, customParams);
    }

    @Override
    public void addCommonAttribute(String key, String value) {
        record("addCommonAttribute", key, value);
    }

    @Override
    public void onCreateRole(RoleInfo roleInfo) {
        record("onCreateRole", roleInfo);
    }

    @Override
    public void onEnterGame(RoleInfo roleInfo) {
        record("onEnterGame", roleInfo);
    }

    @Override
    public void onRoleLevelup(RoleInfo roleInfo) {
        record("onRoleLevelup", roleInfo);
    }

    // Web pages, share, questionnaire, announcements, social

    @Override
    public void openWebActivity(Context context, String title, String url, String extendedParameter, String textField, String customParameterText) {
        record("openWebActivity", title, url, extendedParameter, textField, customParameterText);
    }

    @Override
    public void sgShare(ShareInfo shareInfo, ShareCallBack shareCallback) {
        record("sgShare", shareInfo);
    }

    @Override
    public void openSgShare(Activity activity, ShareInfo shareInfo, ShareCallBack shareCallBack) {
        record("openSgShare", activity, shareInfo);
    }

    @Override
    public void sgShareViaChannel(Activity activity, ShareInfo shareInfo, ShareCallBack shareCallBack) {
        record("sgShareViaChannel", activity, shareInfo);
    }

    @Override
    public void initQuestionnaire(Activity activity, QuestionnaireCallBack callback) {
        record("initQuestionnaire", activity);
    }

    @Override
    public void openSgQuestionnaire(Activity activity, int scene, int forceIntercept, String customParams) {
        record("openSgQuestionnaire", activity, scene, forceIntercept, customParams);
    }

    @Override
    public void refreshQuestionnaire(RoleInfo roleInfo, String questionnaireId, String questionnaireItemId, String customParams) {
        record("refreshQuestionnaire", roleInfo, questionnaireId, questionnaireItemId, customParams);
    }

    @Override
    public void refreshQuestionnaireByQuestInfo(RoleInfo roleInfo, QuestInfo questInfo) {
        record("refreshQuestionnaireByQuestInfo", roleInfo, questInfo);
    }

    @Override
    public void openAnnounce(Activity activity, AnnounceCallback callback, String customParams) {
        record("openAnnounce", activity, customParams);
    }

    @Override
    public void invite(InviteInfo inviteInfo, InviteCallback callback) {
        record("invite", inviteInfo);
    }

    @Override
    public void requestChallenge(RequestChallengeInfo requestChallengeInfo, RequestChallengeCallback callback) {
        record("requestChallenge", requestChallengeInfo);
    }

    @Override
    public void updateAchivement(AchivementInfo achivementInfo, UpdateAchivementCallback callback) {
        record("updateAchivement", achivementInfo);
    }

    @Override
    public void showAchivement(ShowAchivementCallback callback, String extJsonParams) {
        record("showAchivement", extJsonParams);
    }

    // Ads: the ad part

    @Override
    public void setDevice(List<String> deviceList) {
        ads.setDevice(deviceList);
    }

    @Override
    public void loadBannerAd(Activity activity, String adId) {
        ads.loadBannerAd(activity, adId);
    }

    @Override
    public void showBannerAd(Activity activity, String adId, int gravtiy, ViewGroup adView) {
        ads.showBannerAd(activity, adId, gravtiy, adView);
    }

    @Override
    public void setBannerAdCallback(IAdShowListener adShowListener) {
        ads.setBannerAdCallback(adShowListener);
    }

    @Override
    public boolean isBannerAdReady(Object... args) {
        return ads.isBannerAdReady(args);
    }

    @Override
    public void hideBanner(Activity activity, String adId) {
        ads.hideBanner(activity, adId);
    }

    @Override
    public void hideBanner(String adId) {
        ads.hideBanner(adId);
    }

    @Override
    public void loadRewardAd(Context activity, String adId) {
        ads.loadRewardAd(activity, adId);
    }

    @Override
    public void showRewardAd(Context activity, String adId) {
        ads.showRewardAd(activity, adId);
    }

    @Override
    public void loadRewardAd(Context activity, String adId, IAdLoadListener adLoadListener) {
        ads.loadRewardAd(activity, adId, adLoadListener);
    }

    @Override
    public void setRewardAdCallback(IAdShowListener adShowListener) {
        ads.setRewardAdCallback(adShowListener);
    }

    @Override
    public boolean isRewardAdReady(Object... args) {
        return ads.isRewardAdReady(args);
    }

    @Override
    public void loadIntersitalAd(Context activity, String adId) {
        ads.loadIntersitalAd(activity, adId);
    }

    @Override
    public void showIntersitalAd(String adId) {
        ads.showIntersitalAd(adId);
    }

    @Override
    public void showIntersitalAd(Context activity, String adId) {
        ads.showIntersitalAd(activity, adId);
    }

    @Override
    public void setIntersitalAdCallback(IAdShowListener adShowListener) {
        ads.setIntersitalAdCallback(adShowListener);
    }

    @Override
    public boolean isIntersitalAdReady(Object... args) {
        return ads.isIntersitalAdReady(args);
    }

    @Override
    public boolean isAdInit() {
        return ads.isAdInit();
    }
}
