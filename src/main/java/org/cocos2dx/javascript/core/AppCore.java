/*
 * Brings up the app's native services from one init call in a fixed order: logging, the shared SDK
 * core, analytics, ads, then in-app purchases. The SDK, Firebase and purchase steps read
 * CoreData.appActivity, so that field must be set before init runs. The SDK core gets LogEvent as
 * its event delegate, which ties SDK event reporting to the analytics layer set up next.
 */
package org.cocos2dx.javascript.core;

import android.os.Bundle;

import com.belvalin.lib.data.ConstData;
import com.belvalin.lib.utils.LogUtils;
import com.zaldenex.sgsdkcommon.core.SDKCore;

import org.cocos2dx.javascript.GoogleIAP.IAPWrapper;
import org.cocos2dx.javascript.ad.ADCore;
import org.cocos2dx.javascript.analytics.FirebaseManager;
import org.cocos2dx.javascript.analytics.LogEvent;

public class AppCore {
    
    /**
     * The holder class is loaded only on the first getInstance call, so the one AppCore is built
     * then, under the JVM's class initialization.
     */
    private static class SingletonHolder {
        private static AppCore instance = new AppCore();
    }
    
    private AppCore() {
        
    }
    
    public static AppCore getInstance() {
        return AppCore.SingletonHolder.instance;
    }

    /**
     * The first log line goes out before utilsInit sets the tag and turns logging on, so its
     * output depends on the LogUtils defaults.
     */
    public void init(Bundle savedInstanceState) {
        LogUtils.Log("ksgp init");
        utilsInit();
        sdkInit();
        analyticsInit();
        adInit();
        iapInit();
    }
    
    private void utilsInit() {
        LogUtils.Log("tool init");
        LogUtils.setLogTag("ksgp");
        LogUtils.setActive(true);
    }
    
    private void sdkInit() {
        SDKCore.getInstance().init(CoreData.appActivity);
        SDKCore.getInstance().setChannel(ConstData.channel.ksgp);
        SDKCore.getInstance().setLogEventDelegate(LogEvent.getInstance());
    }
    
    private void analyticsInit() {
        LogEvent.getInstance().init();
        FirebaseManager.instance.init(CoreData.appActivity);
    }
    
    private void adInit() {
        ADCore.getInstance().init();
    }
    
    private void iapInit() {
        IAPWrapper.getInstance().init(CoreData.appActivity);
    }
}
