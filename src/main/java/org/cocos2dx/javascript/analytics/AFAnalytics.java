/*
 * Starts the AppsFlyer SDK when the application is created and forwards named events to it.
 * onCreate must run first: it registers a conversion listener, initialises the SDK with
 * AF_DEV_KEY, starts tracking and sends an AppStart event. onEvent then logs the values as JSON
 * and reports them against CoreData.appActivity, so that activity must already be set when any
 * event is sent.
 */
package org.cocos2dx.javascript.analytics;

import android.app.Application;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.belvalin.lib.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.core.CoreData;
import org.json.JSONObject;

public class AFAnalytics {

    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    public static void onCreate(Application ctx) {

        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> map) {

                // Prints the install's af_status value from the conversion data, the same value
                // the next line compares against Organic.
                System.out.println(map.get("af_status")+"================================");
                if("Organic".equals(map.get("af_status"))) {
                }
            }

            @Override
            public void onInstallConversionFailure(String s) {
                Log.d("LOG_TAG", "error getting conversion data: " + s);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
            }

            @Override
            public void onAttributionFailure(String s) {
            }
        };

        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionDataListener, ctx);
        AppsFlyerLib.getInstance().startTracking(ctx);
        Map<String,Object> map = new HashMap<>();
        // The map is empty, so AppStart is sent with no values.
        AppsFlyerLib.getInstance().trackEvent(ctx,"AppStart", map);
    }

    public static void onEvent(String eventName, Map<String,Object> eventValue) {
        LogUtils.Log("afevent=" + new JSONObject(eventValue).toString());
        AppsFlyerLib.getInstance().trackEvent(CoreData.appActivity,eventName,eventValue);
    }
}
