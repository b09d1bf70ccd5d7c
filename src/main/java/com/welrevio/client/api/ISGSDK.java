/*
 * Declares the client SDK contract: account actions (login, logout, switch, bind, user center),
 * payment, exit, resource release, web pages and user state. It also takes in the lifecycle,
 * data-monitor, activity, share, questionnaire, announce and social interfaces through extends.
 * Most account calls take an Activity and a tag string. Results come back through callback objects
 * instead of return values.
 */
package com.welrevio.client.api;

import android.app.Activity;

import com.welrevio.client.api.callback.ExitCallBack;
import com.welrevio.client.api.callback.PayCallBack;
import com.welrevio.client.api.callback.RealNameCallback;
import com.welrevio.client.api.callback.SGGenericCallBack;
import com.welrevio.client.api.callback.UserCallBack;
import com.welrevio.client.api.entity.PayInfo;

public interface ISGSDK

     extends
         IAndroidLifeCycle,
        IDataMonitor,
        IActivity,
         IShare,
        IQuestionnaire,
        IAnnounce,
         ISocial

{
    //SG版本号。
    String SGVERSION = "1.0.5";

    /**
     * These are a fixed broadcast action string and the key for its payload extra. Any
     * implementation or receiver that refers to them must use these exact values.
     */
    String SG_BROADCAST_ACTION = "com.welrevio.action";
    String SG_BROADCAST_PAYLOAD_KEY = "sgpayload";


     /**
      *   获取该渠道渠道Id
      */
     String getChannelId();
    /**
     *   设置打点服务器地址
     */
    void setPingServer(String url);


    /**
     * 登录
     */
    void login(Activity activity, String tag);



    /**
     *   是否渠道已经打包成功
     */
    boolean hasPackedChannel();


    /**
     * 登出
     */
    void logout(Activity activity,String tag);


    /**
     * 切换账号
     */
    void switchAccount(Activity activity,String tag);



    /**
     * 绑定账号
     */
    void bindAccount(Activity activity,String tag);


    /**
     * 绑定 SG 账号
     */
    void bindSGAcount(Activity activity, String userId, String tag);

/**
 * 用户中心
 */
void openUserCenter(Activity activity,String tag);


/**
 * 获取实名信息
 */
void getSGRealNameInfo(RealNameCallback realNameCallback);

/**
 * 支付接口。
 */
    void pay(Activity activity, PayInfo mPayInfo, PayCallBack mPayCallBack);

     /**
      * Exit returns nothing, so any outcome of the exit flow has to come back through the
      * ExitCallBack.
      */
     void exit(Activity activity, ExitCallBack exitCallBack,String tag );

    /**
     * 设置配置属性
     */
    void setConfigProperties(String tag);



    /**
     * 释放资源。
     */
    void releaseResource(Activity activity,String tag);

    /**
     * This receives user-related events as one UserCallBack object rather than as per-call
     * listeners.
     */
    void setUserCallBack(UserCallBack userCallBack);

    /**
     *   打开 web 页面
     */
    void openWebActivity(Activity activity, String desc, String tag);


    /**
     *   获取用户当前的状态
     */
     int getUserState();




     /**
      * This lets a caller test a method name before calling callSGMethod. That call is untyped, so
      * an unknown name cannot be caught at compile time.
      */
     boolean isMethodSupport(String methodName);
     /**
      * This is a generic dispatch by method name. The args are passed as a single Object, and the
      * result can be returned directly or delivered through the SGGenericCallBack.
      */
     Object callSGMethod(String methodName,Object args ,SGGenericCallBack callback, String tag);

}
