/*
 * Provides one process-wide object that stands in for both the SDK and ad interfaces, passing
 * nearly every call to a single Project that ProjectManager supplies. The project is looked up
 * only when onApplicationAttachBaseContext runs init, so that call must come before the others for
 * them to have any effect. Until then, or if the lookup finds nothing, each call does nothing and
 * queries return fixed defaults: null for strings and objects, false for booleans and 0 for the
 * user state. Most methods write a "begin" and an "end" debug line around the hand-off, which
 * shows in the log whether the project's code returned.
 */
package com.welrevio.client.api;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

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
import com.welrevio.client.api.utils.SGLog;

import java.text.MessageFormat;
import java.util.List;

import org.json.JSONObject;

/**
 * SGSDK接口的实现类
 */
public class WELREVIO implements ISGSDK, ISGAd {

  /**
   * Holds the one shared instance, created lazily by getInstance. The constructor is private, so
   * getInstance is the only way to obtain it.
   */
  private static WELREVIO sInstance;
  private SGGenericCallBack sgGenericCallBack;
  private static final String CATCH_UNEXPECT_EXCEPTION ="catch unexpect exception";
  /**
   * The target of every forwarded call. It is null until init runs, and it stays null if
   * ProjectManager has nothing registered under the key "project". Each public method checks it
   * before use, so a null value turns calls into silent no-ops rather than exceptions.
   */
  private Project project = null;

  /**
   * 私有构造函数
   */
  private WELREVIO() {}

  /**
   * Returns the shared instance, creating it on the first call. The outer null test lets later
   * calls return without taking the class lock.
   */
  public static WELREVIO getInstance() {
    if (sInstance == null) {
      synchronized (WELREVIO.class) {
        // The test is repeated under the lock because two threads can both pass the outer check
        // before either has assigned the field. Without it, each thread would construct its own
        // WELREVIO.
        if (sInstance == null) {
          sInstance = new WELREVIO();
        }
      }
    }
    return sInstance;
  }

  /**
   * Sets up ProjectManager with the given context, loads every project it knows, and then keeps
   * the one named "project". Loading comes before the lookup so that the lookup searches the
   * loaded set. Each new call replaces the field with the result of a fresh lookup.
   */
  private void init(Context context) {
    ProjectManager.init(context).loadAllProjects();
    project = ProjectManager.getInstance().getProject("project");
  }

  @Override
  public Object callSGMethod(String methodName, Object params, SGGenericCallBack sgCallBack, String extension) {
    SGLog.i("call sg method start:" + methodName);
    // This null guard is repeated in almost every method below. Calls made before
    // onApplicationAttachBaseContext still write their log lines but never reach a project.
    if(project != null) {
      project.callSGMethod(methodName, params, sgCallBack, extension);
    }
    SGLog.i("call sg method end:" + methodName);
    return null;
  }

  @Override
  public void onCreate(Activity activity, Bundle savedInstanceState) {
    SGLog.d(MessageFormat.format("begin to onCreate. activity={0}", activity));
    if(project != null) {
      project.onCreate(activity, savedInstanceState);
    }
    SGLog.d(MessageFormat.format("end to onCreate. activity={0}", activity));
  }

  @Override
  public void onDestroy(Activity activity) {
    SGLog.d(MessageFormat.format("begin to onDestroy. activity={0}", activity));
    if(project != null) {
      project.onDestroy(activity);
    }
    SGLog.d(MessageFormat.format("end to onDestroy. activity={0}", activity));
  }

  @Override
  public void onResume(Activity activity) {
    SGLog.d(MessageFormat.format("begin to onResume. activity={0}", activity));
    if(project != null) {
      project.onResume(activity);
    }
    SGLog.d(MessageFormat.format("end to onResume. activity={0}", activity));
  }

  @Override
  public void onPause(Activity activity) {
    SGLog.d(MessageFormat.format("begin to onPause. activity={0}", activity));
    if(project != null) {
      project.onPause(activity);
    }
    SGLog.d(MessageFormat.format("end to onPause. activity={0}", activity));
  }

  @Override
  public void onStart(Activity activity) {
    SGLog.d(MessageFormat.format("begin to onStart. activity={0}", activity));
    if(project != null) {
      project.onStart(activity);
    }
    SGLog.d(MessageFormat.format("end to onStart. activity={0}", activity));
  }

  @Override
  public void onRestart(Activity activity) {
    SGLog.d(MessageFormat.format("begin to onRestart. activity={0}", activity));
    if(project != null) {
      project.onRestart(activity);
    }
    SGLog.d(MessageFormat.format("end to onRestart. activity={0}", activity));
  }

  @Override
  public void onStop(Activity activity) {
    SGLog.d(MessageFormat.format("begin to onStop. activity={0}", activity));
    if(project != null) {
      project.onStop(activity);
    }
    SGLog.d(MessageFormat.format("end to onStop. activity={0}", activity));
  }

  @Override
  public void onNewIntent(Activity activity, Intent intent) {
    SGLog.d(MessageFormat.format("begin to onNewIntent. activity={0},intent={1}", activity, intent));
    if(project != null) {
      project.onNewIntent(activity, intent);
    }
    SGLog.d(MessageFormat.format("end to onNewIntent. activity={0},intent={1}", activity, intent));
  }

  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    SGLog.d(MessageFormat.format("begin to onactivityresult. activity={0},requestCode={1},resultCode={2},data={3}", activity, requestCode, resultCode, data));
    if(project != null) {
      project.onActivityResult(activity, requestCode, resultCode, data);
    }
    SGLog.d(MessageFormat.format("end to onactivityresult. activity={0},requestCode={1},resultCode={2},data={3}", activity, requestCode, resultCode, data));
  }

  @Override
  public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    SGLog.d(MessageFormat.format("begin to onRequestPermissionsResult. requestCode={0},permissions={1},grantResults={2}",  requestCode, permissions, grantResults));
    if(project != null) {
      project.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
    SGLog.d(MessageFormat.format("end to onRequestPermissionsResult. requestCode={0},permissions={1},grantResults={2}",  requestCode, permissions, grantResults));
  }

  @Override
  public boolean onActivityResultWithPropagationStopRet(Activity activity, int requestCode, int resultCode, Intent data) {
    SGLog.d(MessageFormat.format("begin to onActivityResultWithPropagationStopRet. activity={0},requestCode={1},resultCode={2},data={3}", activity, requestCode, resultCode, data));
    boolean result = false;
    if(project != null) {
      result = project.onActivityResultWithPropagationStopRet(activity, requestCode, resultCode, data);
    }
    SGLog.d(MessageFormat.format("end to onActivityResultWithPropagationStopRet. activity={0},requestCode={1},resultCode={2},data={3}", activity, requestCode, resultCode, data));
    return result;
  }

  @Override
  public void onBackPressed(Activity activity) {
    SGLog.d(MessageFormat.format("begin to onBackPressed. activity={0}", activity));
    if(project != null) {
      project.onBackPressed(activity);
    }
    SGLog.d(MessageFormat.format("end to onBackPressed. activity={0}", activity));
  }

  @Override
  public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
    SGLog.d("begin to onKeyDown.");
    boolean isOnKeyDown = false;
    if(project != null) {
      isOnKeyDown = project.onKeyDown(activity, keyCode, event);
    }
    SGLog.d("end to onKeyDown.");
    return isOnKeyDown;
  }

  @Override
  public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    SGLog.d(MessageFormat.format("begin to onConfigurationChanged. activity={0}, newConfig={1}", activity, newConfig));
    if(project != null) {
      project.onConfigurationChanged(activity, newConfig);
    }
    SGLog.d(MessageFormat.format("end to onConfigurationChanged. activity={0}, newConfig={1}", activity, newConfig));
  }

  @Override
  public void onSaveInstanceState(Activity activity, Bundle outState) {
    SGLog.d(MessageFormat.format("begin to onSaveInstanceState. activity={0}, outState={1}", activity, outState));
    if(project != null) {
      project.onSaveInstanceState(activity, outState);
    }
    SGLog.d(MessageFormat.format("end to onSaveInstanceState. activity={0}, outState={1}", activity, outState));
  }

  @Override
  public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
    SGLog.d(MessageFormat.format("begin to onRestoreInstanceState. activity={0}, outState={1}", activity, savedInstanceState));
    if(project != null) {
      project.onRestoreInstanceState(activity, savedInstanceState);
    }
    SGLog.d(MessageFormat.format("end to onRestoreInstanceState. activity={0}, outState={1}", activity, savedInstanceState));
  }

  @Override
  public void onApplicationCreate(Context context) {
    SGLog.i("packageName is: " + context.getPackageName()+ "; processName is" + getCurProcessName(context));
    if(project != null) {
      project.onApplicationCreate(context);
    }
    SGLog.d(MessageFormat.format("end to onApplicationCreate. context={0}", context));
  }

  /**
   * Finds this process's name by comparing the current pid with each running app process that
   * ActivityManager reports. It returns the first match, or null if no entry has this pid, and the
   * caller's string concatenation then logs that null as "null".
   */
  private String getCurProcessName(Context context){
    int pid = android.os.Process.myPid();
    ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    for (ActivityManager.RunningAppProcessInfo appProcess: activityManager.getRunningAppProcesses()){
      if (appProcess.pid == pid) {
        return appProcess.processName;
      }
    }
    return null;
  }

  @Override
  public void onApplicationAttachBaseContext(Context context) {
    init(context);
    if(project != null) {
      project.onApplicationAttachBaseContext(context);
    }
    SGLog.d(MessageFormat.format("end to onApplicationAttachBaseContext. context={0}", context));
  }

  @Override
  public void onApplicationTerminate(Context context) {
    if(project != null) {
      project.onApplicationTerminate(context);
    }
    SGLog.d(MessageFormat.format("end to onApplicationTerminate. context={0}", context));
  }

  @Override
  public void openAnnounce(Activity activity, AnnounceCallback callback, String customParams) {
    SGLog.d(MessageFormat.format("begin to openAnnounce. activity={0}, customParams={1}", activity, customParams));
    if(project != null) {
      project.openAnnounce(activity, callback,customParams);
    }
    SGLog.d(MessageFormat.format("end to openAnnounce. activity={0}, customParams={1}", activity, customParams));
  }

  @Override
  public void initQuestionnaire(Activity activity, QuestionnaireCallBack callback) {
    if(project != null) {
      project.initQuestionnaire(activity, callback);
    }
  }

  @Override
  public void openSgQuestionnaire(Activity activity, int scene, int forceIntercept, String customParams) {
    if(project != null) {
      project.openSgQuestionnaire(activity, scene, forceIntercept, customParams);
    }
  }

  @Override
  public void refreshQuestionnaire(RoleInfo roleInfo, String questionnaireId, String questionnaireItemId, String customParams) {
    if(project != null) {
      project.refreshQuestionnaire(roleInfo,  questionnaireId,  questionnaireItemId,  customParams);
    }
  }

  @Override
  public void refreshQuestionnaireByQuestInfo(RoleInfo roleInfo, QuestInfo questInfo) {
    if(project != null) {
      project.refreshQuestionnaireByQuestInfo(roleInfo,  questInfo);
    }
  }

  @Override
  public void openWebActivity(Context context, String title ,String url, String extendedParameter,
      String textField, String customParameterText) {
    if(project != null) {
      project.openWebActivity(context, title ,url, extendedParameter,
          textField, customParameterText);
    }
  }

  @Override
  public void invite(InviteInfo inviteInfo, InviteCallback callback) {
    SGLog.d(MessageFormat.format("begin to invite. InviteInfo={0}, callback={1}", inviteInfo.toString(), callback));
    if(project != null) {
      project.invite(inviteInfo,callback);
    }
    SGLog.d(MessageFormat.format("end to invite. InviteInfo={0}, callback={1}", inviteInfo.toString(), callback));
  }

  @Override
  public void requestChallenge(RequestChallengeInfo requestChallengeInfo, RequestChallengeCallback callback) {
    SGLog.d(MessageFormat.format("begin to requestChallenge. RequestChallengeInfo={0}, callback={1}", requestChallengeInfo.toString(), callback));
    if(project != null) {
      project.requestChallenge(requestChallengeInfo,callback);
    }
    SGLog.d(MessageFormat.format("end to requestChallenge. RequestChallengeInfo={0}, callback={1}", requestChallengeInfo.toString(), callback));
  }

  @Override
  public void updateAchivement(AchivementInfo achivementInfo, UpdateAchivementCallback callback) {
    SGLog.d(MessageFormat.format("begin to updateAchivement. AchivementInfo={0}, callback={1}", achivementInfo.toString(), callback));
    if(project != null) {
      project.updateAchivement(achivementInfo,callback);
    }
    SGLog.d(MessageFormat.format("end to updateAchivement. AchivementInfo={0}, callback={1}", achivementInfo.toString(), callback));
  }

  @Override
  public void showAchivement(ShowAchivementCallback callback, String extJsonParams) {
    SGLog.d(MessageFormat.format("begin to showAchivement. ShowAchivementCallback={0}, extJsonParams={1}", callback, extJsonParams));
    if(project != null) {
      project.showAchivement(callback,extJsonParams);
    }
    SGLog.d(MessageFormat.format("end to showAchivement. ShowAchivementCallback={0}, extJsonParams={1}", callback, extJsonParams));
  }

  @Override
  public void onMissionBegin(RoleInfo roleInfo, String missionId, String missionName, int missionCount, int missionType, String customParams) {
    SGLog.d(MessageFormat.format("begin to onMissionBegin. roleInfo={0}, missionId={1}, missionName={2}, doMissionTimes={3}, roleCurrentPower={4}, customParams={5}", roleInfo, missionId, missionName, missionCount, missionType, customParams));
    if(project != null) {
      project.onMissionBegin(roleInfo, missionId, missionName, missionCount, missionType, customParams);
    }
    SGLog.d(MessageFormat.format("end to onMissionBegin. roleInfo={0}, missionId={1}, missionName={2}, doMissionTimes={3}, roleCurrentPower={4}, customParams={5}", roleInfo, missionId, missionName, missionCount, missionType, customParams));
  }

  @Override
  public void onMissionSuccess(RoleInfo roleInfo, String missionId, String missionName, int missionCount, int missionType, String customParams) {
    SGLog.d(MessageFormat.format("begin to onMissionSuccess. roleInfo={0}, missionId={1}, missionName={2}, doMissionTimes={3}, roleCurrentPower={4}, customParams={5}", roleInfo, missionId, missionName, missionCount, missionType, customParams));
    if(project != null) {
      project.onMissionSuccess(roleInfo, missionId, missionName, missionCount, missionType, customParams);
    }
    SGLog.d(MessageFormat.format("end to onMissionSuccess. roleInfo={0}, missionId={1}, missionName={2}, doMissionTimes={3}, roleCurrentPower={4}, customParams={5}", roleInfo, missionId, missionName, missionCount, missionType, customParams));
  }

  @Override
  public void onMissionFail(RoleInfo roleInfo, String missionId, String missionName, int missionCount, int missionType, String customParams) {
    SGLog.d(MessageFormat.format("begin to onMissionFail. roleInfo={0}, missionId={1}, missionName={2}, doMissionTimes={3}, roleCurrentPower={4}, customParams={5}", roleInfo, missionId, missionName, missionCount, missionType, customParams));
    if(project != null) {
      project.onMissionFail(roleInfo, missionId, missionName, missionCount, missionType, customParams);
    }
    SGLog.d(MessageFormat.format("end to onMissionFail. roleInfo={0}, missionId={1}, missionName={2}, doMissionTimes={3}, roleCurrentPower={4}, customParams={5}", roleInfo, missionId, missionName, missionCount, missionType, customParams));
  }

  @Override
  public void onVirtualCurrencyPurchase(RoleInfo roleInfo, int vcType, String vcModel, int vcAmount, String customParams) {
    SGLog.d(MessageFormat.format("begin to onVirtualCurrencyPurchase. roleInfo={0}, amount={1}, virtualCurrencyType={2}, virtualCurrencyTotal={3}, gameTradeNo={4}", roleInfo, vcType, vcModel, vcAmount, customParams));
    if(project != null) {
      project.onVirtualCurrencyPurchase(roleInfo, vcType, vcModel, vcAmount, customParams);
    }
    SGLog.d(MessageFormat.format("end to onVirtualCurrencyPurchase. roleInfo={0}, amount={1}, virtualCurrencyType={2}, virtualCurrencyTotal={3}, gameTradeNo={4}", roleInfo, vcType, vcModel, vcAmount, customParams));
  }

  @Override
  public void onVirtualCurrencyReward(RoleInfo roleInfo, int vcType, String vcModel, int vcAmount, String gainChannel, String gainChannelType, String customParams) {
    SGLog.d(MessageFormat.format("begin to onVirtualCurrencyReward. roleInfo={0}, amount={1}, virtualCurrencyType={2}, virtualCurrencyTotal={3}, gainChannel={4}, gainChannelType={5}, gameTradeNo={6}", roleInfo, vcType, vcModel, vcAmount, gainChannel, gainChannelType, customParams));
    if(project != null) {
      project.onVirtualCurrencyReward(roleInfo, vcType, vcModel, vcAmount, gainChannel, gainChannelType, customParams);
    }
    SGLog.d(MessageFormat.format("end to to onVirtualCurrencyReward. roleInfo={0}, amount={1}, virtualCurrencyType={2}, virtualCurrencyTotal={3}, gainChannel={4}, gainChannelType={5}, gameTradeNo={6}", roleInfo, vcType, vcModel, vcAmount, gainChannel, gainChannelType, customParams));
  }

  @Override
  public void onVirtualCurrencyConsume(RoleInfo roleInfo, int vcType, String vcModel, int vcAmount, String itemName, int itemCount, String consumeType) {
    SGLog.d(MessageFormat.format("begin to onVirtualCurrencyConsume. roleInfo={0}, amount={1}, virtualCurrencyType={2}, virtualCurrencyTotal={3}, itemName={4}, itemNum={5}, itemType={6}", roleInfo, vcType, vcModel, vcAmount, itemName, itemCount, consumeType));
    if(project != null) {
      project.onVirtualCurrencyConsume(roleInfo, vcType, vcModel, vcAmount, itemName, itemCount, consumeType);
    }
    SGLog.d(MessageFormat.format("end to onVirtualCurrencyConsume. roleInfo={0}, amount={1}, virtualCurrencyType={2}, virtualCurrencyTotal={3}, itemName={4}, itemNum={5}, itemType={6}", roleInfo, vcType, vcModel, vcAmount, itemName, itemCount, consumeType));
  }

  @Override
  public void onEvent(RoleInfo roleInfo, String id, String label, int value, JSONObject customerEvent) {
    SGLog.d(MessageFormat.format("begin to onEvent. roleInfo={0}, eventId={1}, eventCatalog={2}, eventVal={3}, eventBody={4}", roleInfo, id, label, value, customerEvent));
    if(project != null) {
      project.onEvent(roleInfo, id, label, value, customerEvent);
    }
    SGLog.d(MessageFormat.format("end to onEvent. roleInfo={0}, eventId={1}, eventCatalog={2}, eventVal={3}, eventBody={4}", roleInfo, id, label, value, customerEvent));
  }

  @Override
  public void setPingServer(String pingIp) {
    SGLog.d(MessageFormat.format("begin to setPingServer. host={0}", pingIp));
    if(project != null) {
      project.setPingServer(pingIp);
    }
    SGLog.d(MessageFormat.format("end to setPingServer. host={0}", pingIp));
  }

  @Override
  public void onPayFinish(PayInfo payInfo) {
    SGLog.d(MessageFormat.format("begin to onPayFinish. payInfo={0}", payInfo.toString()));
    if(project != null) {
      project.onPayFinish(payInfo);
    }
    SGLog.d(MessageFormat.format("end to onPayFinish. payInfo={0}", payInfo.toString()));
  }

  @Override
  public void onGameLoadResource() {
    SGLog.d("begin to onGameLoadResource.");
    if(project != null) {
      project.onGameLoadResource();
    }
    SGLog.d("end to onGameLoadResource.");
  }

  @Override
  public void onGameLoadConfig() {
    SGLog.d("begin to onGameLoadConfig.");
    if(project != null) {
      project.onGameLoadConfig();
    }
    SGLog.d("end to onGameLoadConfig.");
  }

  @Override
  public void onOpenAnnouncement() {
    SGLog.d("begin to onOpenAnnouncement.");
    if(project != null) {
      project.onOpenAnnouncement();
    }
    SGLog.d("end to onOpenAnnouncement.");
  }

  @Override
  public void onCloseAnnouncement() {
    SGLog.d("begin to onCloseAnnouncement.");
    if(project != null) {
      project.onCloseAnnouncement();
    }
    SGLog.d("end to onCloseAnnouncement.");

  }

  @Override
  public void onNewUserMission(RoleInfo roleInfo) {
    SGLog.d(MessageFormat.format("begin to onNewUserMission. roleInfo={0}",roleInfo ));
    if(project != null) {
      project.onNewUserMission(roleInfo);
    }
    SGLog.d(MessageFormat.format("end to onNewUserMission. roleInfo={0}",roleInfo ));
  }

  @Override
  public void onPrivateFunCodeUse(RoleInfo roleInfo, String codeId, String codeName, String codeType, String customParams) {
    SGLog.d(MessageFormat.format("begin to onPublicFunCodeUse. roleInfo={0} funCode={1} funCodeDesc={2} funCodeType={3} funCodeBatchId=", roleInfo, codeId, codeName, codeType, customParams));
    if (project != null) {
      project.onPrivateFunCodeUse(roleInfo,codeId, codeName, codeType, customParams);
    }
    SGLog.d(MessageFormat.format("end to onPublicFunCodeUse. roleInfo={0} funCode={1} funCodeDesc={2} funCodeType={3} funCodeBatchId=", roleInfo, codeId, codeName, codeType, customParams));
  }

  @Override
  public void onPublicFunCodeUse(RoleInfo roleInfo, String codeId, String codeName, String codeType, String customParams) {
    SGLog.d(MessageFormat.format("begin to onPublicFunCodeUse. roleInfo={0} funCode={1} funCodeDesc={2} funCodeType={3} funCodeBatchId=", roleInfo, codeId, codeName, codeType, customParams));
    if (project != null) {
      project.onPublicFunCodeUse(roleInfo,codeId, codeName, codeType, customParams);
    }
    SGLog.d(MessageFormat.format("end to onPublicFunCodeUse. roleInfo={0} funCode={1} funCodeDesc={2} funCodeType={3} funCodeBatchId=", roleInfo, codeId, codeName, codeType, customParams));
  }

  @Override
  public void addCommonAttribute(String key, String value) {
    SGLog.d(MessageFormat.format("begin to addCommonAttribute. key={0} value={1}", key, value));
    if (project != null) {
      project.addCommonAttribute(key, value);
    }
    SGLog.d(MessageFormat.format("end to addCommonAttribute. key={0} value={1}", key, value));
  }

  @Override
  public void setUserCallBack(UserCallBack userCallBack) {
    SGLog.d(MessageFormat.format("begin to setUserCallBack. userCallBack={0}", userCallBack));
    if(project != null) {
      project.setUserCallBack(userCallBack);
    }
    SGLog.d(MessageFormat.format("end to setUserCallBack. userCallBack={0}", userCallBack));
  }

  @Override
  public void login(Activity activity, String customParams) {
    SGLog.d(MessageFormat.format("begin to login. activity={0}, customParams={1}", activity, customParams));
    if(project != null) {
      project.login(activity, customParams);
    }
    SGLog.d(MessageFormat.format("end to login. activity={0}, customParams={1}", activity, customParams));
  }

  @Override
  public void logout(Activity activity, String customParams) {
    SGLog.d(MessageFormat.format("begin to logout. activity={0}, customParams={1}", activity, customParams));
    if(project != null) {
      project.logout(activity, customParams);
    }
    SGLog.d(MessageFormat.format("end to logout. activity={0}, customParams={1}", activity, customParams));
  }

  @Override
  public void pay(Activity activity, PayInfo payInfo, PayCallBack payCallBack) {
    SGLog.d(MessageFormat.format("begin to pay. activity={0}, payInfo={1}, payCallBack={2}", activity, payInfo, payCallBack));
    if(project != null) {
      project.pay(activity, payInfo, payCallBack);
    }
    SGLog.d(MessageFormat.format("end to pay. activity={0}, payInfo={1}, payCallBack={2}", activity, payInfo, payCallBack));
  }

  @Override
  public void exit(Activity activity, ExitCallBack exitCallBack, String customParams) {
    SGLog.d(MessageFormat.format("begin to exit. activity={0}, exitCallBack={1}, customParams={2}", activity, exitCallBack, customParams));
    if(project != null) {
      project.exit(activity, exitCallBack, customParams);
    }
    SGLog.d(MessageFormat.format("end to exit. activity={0}, exitCallBack={1}, customParams={2}", activity, exitCallBack, customParams));
  }

  @Override
  public void releaseResource(Activity activity, String customParams) {
    SGLog.d(MessageFormat.format("begin to releaseResource. activity={0}, customParams={1}", activity, customParams));
    if(project != null) {
      project.releaseResource(activity, customParams);
    }
    SGLog.d(MessageFormat.format("end to releaseResource. activity={0}, customParams={1}", activity, customParams));
  }

  @Override
  public String getChannelId() {
    SGLog.d("begin to getChannelId.");
    String channelId = null;
    if(project != null) {
      channelId = project.getChannelId();
    }
    SGLog.d(MessageFormat.format("end to getChannelId. channelId={0}", channelId));

    return channelId;
  }

  @Override
  public void onCreateRole(RoleInfo roleInfo) {
    SGLog.d(MessageFormat.format("begin to onCreateRole. roleInfo={0}", roleInfo));
    if(project != null) {
      project.onCreateRole(roleInfo);
    }
    SGLog.d(MessageFormat.format("end to onCreateRole. roleInfo={0}", roleInfo));
  }

  @Override
  public void onEnterGame(RoleInfo roleInfo) {
    SGLog.d(MessageFormat.format("begin to onEnterGame. roleInfo={0}", roleInfo));
    if(project != null) {
      project.onEnterGame(roleInfo);
    }
    SGLog.d(MessageFormat.format("end to onEnterGame. roleInfo={0}", roleInfo));
  }

  @Override
  public void onRoleLevelup(RoleInfo roleInfo) {
    SGLog.d(MessageFormat.format("begin to onRoleLevelup. roleInfo={0}", roleInfo));
    if(project != null) {
      project.onRoleLevelup(roleInfo);
    }
    SGLog.d(MessageFormat.format("end to onRoleLevelup. roleInfo={0}", roleInfo));
  }

  @Override
  public void openUserCenter(Activity activity, String customParams) {
    SGLog.d(MessageFormat.format("begin to openUserCenter. activity={0}, customParams={1}", activity, customParams));
    if(project != null) {
      project.openUserCenter(activity, customParams);
    }
    SGLog.d(MessageFormat.format("end to openUserCenter. activity={0}, customParams={1}", activity, customParams));
  }

  @Override
  public void openWebActivity(Activity activity, String url, String customParams) {
    SGLog.d(MessageFormat.format("begin to openWebActivity. activity={0}, customParams={1}", activity, customParams));
    if(project != null) {
      project.openWebActivity(activity, url, customParams);
    }
    SGLog.d(MessageFormat.format("end to openWebActivity. activity={0}, customParams={1}", activity, customParams));

  }

  @Override
  public void switchAccount(Activity activity, String customParams) {
    SGLog.d(MessageFormat.format("begin to switchAccount. activity={0}, customParams={1}", activity, customParams));
    if(project != null) {
      project.switchAccount(activity, customParams);
    }
    SGLog.d(MessageFormat.format("end to switchAccount. activity={0}, customParams={1}", activity, customParams));
  }

  @Override
  public void bindAccount(Activity activity, String customParams) {
    SGLog.d(MessageFormat.format("begin to bindAccount. activity={0}, customParams={1}", activity, customParams));
    if(project != null) {
      project.bindAccount(activity, customParams);
    }
    SGLog.d(MessageFormat.format("end to bindAccount. activity={0}, customParams={1}", activity, customParams));
  }

  @Override
  public int getUserState() {
    SGLog.d("begin to getUserState.");
    int result = 0;
    if(project != null) {
      result = project.getUserState();
    }
    SGLog.d("end to getUserState.");
    return result;
  }

  @Override
  public boolean isMethodSupport(String methodName) {
    SGLog.d(MessageFormat.format("begin to isMethodSupport. methodName={0}", methodName));
    boolean isMethodSupport = false;
    if(project != null) {
      isMethodSupport = project.isMethodSupport(methodName);
    }
    SGLog.d(MessageFormat.format("end to isMethodSupport. methodName={0}, returnValue={1}", methodName, isMethodSupport));
    return isMethodSupport;
  }

  @Override
  public boolean hasPackedChannel() {
    return (getChannelId() != null);
  }

  @Override
  public void setConfigProperties(String propertiesString) {
    if (project != null) {
      project.setConfigProperties(propertiesString);
    }
  }

  @Override
  public void bindSGAcount(Activity activity, String openId, String customParams) {
    if (project != null) {
      project.bindSGAcount(activity, openId, customParams);
    }
  }

  @Override
  public void getSGRealNameInfo(RealNameCallback realNameCallback) {
    if (project != null) {
      project.getSGRealNameInfo(realNameCallback);
    }
  }

  @Override
  public void sgShare(ShareInfo shareInfo, ShareCallBack shareCallback) {
    if (project != null) {
      project.sgShare(shareInfo, shareCallback);
    }
  }

  @Override
  public void openSgShare(Activity activity, ShareInfo shareInfo, ShareCallBack shareCallBack) {
    if (project != null) {
      project.openSgShare(activity, shareInfo, shareCallBack);
    }
  }

  @Override
  public void sgShareViaChannel(Activity activity, ShareInfo shareInfo, ShareCallBack shareCallBack) {
    if (project != null) {
      project.sgShareViaChannel(activity, shareInfo, shareCallBack);
    }
  }

  @Override
  public void loadIntersitalAd(Context ct, String mode) {
    if (project != null) {
      project.loadIntersitalAd(ct, mode);
    }
  }

  @Override
  public void showIntersitalAd(String  mode) {
    if (project != null) {
      project.showIntersitalAd(mode);
    }
  }

  @Override
  public void showIntersitalAd(Context context, String  mode) {
    if (project != null) {
      project.showIntersitalAd(context, mode);
    }
  }

  @Override
  public void setIntersitalAdCallback(IAdShowListener intersitalAdCallback) {
    if (project != null) {
      project.setIntersitalAdCallback(intersitalAdCallback);
    }
  }

  @Override
  public void setRewardAdCallback(IAdShowListener rewardAdCallback) {
    if (project != null) {
      project.setRewardAdCallback(rewardAdCallback);
    }
  }

  @Override
  public void loadRewardAd(Context context, String mode, IAdLoadListener adCallback) {
    if (project != null) {
      project.loadRewardAd(context,mode,adCallback);
    }
  }

  @Override
  public void loadRewardAd(Context context, String mode) {
    if (project != null) {
      project.loadRewardAd(context,mode);
    }
  }

  @Override
  public void showRewardAd(Context activity,String mode) {
    if (project != null) {
      project.showRewardAd(activity,mode);
    }
  }

  @Override
  public boolean isIntersitalAdReady(Object... args) {
    boolean isIntersitalAdReady = false;
    if (project != null) {
      isIntersitalAdReady = project.isIntersitalAdReady(args);
    }

    return  isIntersitalAdReady;
  }

  @Override
  public boolean isRewardAdReady(Object... args) {
    boolean isRewardAdReady = false;
    if (project != null) {
      isRewardAdReady = project.isRewardAdReady(args);
    }

    return  isRewardAdReady;
  }

  @Override
  public void loadBannerAd(Activity activity, String mode) {
    if (project != null) {
      project.loadBannerAd(activity,mode);
    }
  }

  @Override
  public void showBannerAd(Activity activity, String mode, int loc, ViewGroup parent) {
    if (project != null) {
      project.showBannerAd(activity,mode,loc,parent);
    }
  }

  @Override
  public void setBannerAdCallback(IAdShowListener bannerAdCallback) {
    if (project != null) {
      project.setBannerAdCallback(bannerAdCallback);
    }
  }

  @Override
  public void hideBanner(String mode) {
    if (project != null) {
      project.hideBanner(mode);
    }
  }

  @Override
  public void hideBanner(Activity activity, String  mode) {
    if (project != null) {
      project.hideBanner(activity,mode);
    }
  }

  @Override
  public boolean isBannerAdReady(Object... args) {
    boolean isBannerAdReady = false;
    if (project != null) {
      isBannerAdReady = project.isBannerAdReady(args);
    }

    return  isBannerAdReady;
  }

  @Override
  public void setDevice(List<String> deviceList) {
    if (project != null) {
      project.setDevice(deviceList);
    }
  }

  @Override
  public boolean isAdInit() {
    boolean isAdInit = false;
    if (project != null) {
      isAdInit = project.isAdInit();
    }

    return  isAdInit;
  }
}
