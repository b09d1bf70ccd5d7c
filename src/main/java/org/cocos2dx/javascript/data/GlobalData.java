/*
 * Static globals for debug mode, engine readiness, the current activity and a delay used before
 * loading ads.
 */
package org.cocos2dx.javascript.data;

import org.cocos2dx.javascript.AppActivity;

public class GlobalData {
    public static Boolean isDebug = false;
    public static Boolean engineIsReady = false;
    public static AppActivity currentActivity;

    //控制延迟加载马甲包广告的时间
    public static int delayLoadTime = 5000;
}
