/*
 * Fans a fixed set of game events out to both AppsFlyer and Firebase. Each public method builds a
 * one-entry JSONObject, or an empty one for uninstall, and passes the same event name and object
 * to afEvent and firebaseEvent. Those two copy the entries into a Map or a Bundle as strings
 * before sending. Both senders report against CoreData.appActivity, so that activity must be set
 * before any event is sent.
 */
package org.cocos2dx.javascript.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.belvalin.lib.utils.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.javascript.core.CoreData;
import org.json.JSONObject;

public class EventsAdapter {

    /**
     * Holder idiom: the single instance is created when getInstance first touches this class, and
     * class initialisation makes sure that happens once.
     */
    private static class SingletonHolder {
        private static EventsAdapter instance = new EventsAdapter();
    }

    public static EventsAdapter getInstance() {
        return SingletonHolder.instance;
    }

    private EventsAdapter() {

    }

    public void registeComplete() {
        JSONObject param = new JSONObject();
        try {
            // A failing put is only printed; the event is still sent, possibly with no entries.
            param.put("af_complete_registration", "af_registration_method");
        } catch (Exception e) {
            e.printStackTrace();
        }
        afEvent("RegistrationComplete",param);
        firebaseEvent("RegistrationComplete",param);
    }

    public void showAd() {
        JSONObject param = new JSONObject();
        try {
            param.put("af_ad_view", "af_adrev_ad_type");
        } catch (Exception e) {
            e.printStackTrace();
        }
        afEvent("af_ad_view",param);
        firebaseEvent("af_ad_view",param);
    }

    public void clickAd() {
        JSONObject param = new JSONObject();
        try {
            param.put("af_ad_click", "af_adrev_ad_type");
        } catch (Exception e) {
            e.printStackTrace();
        }
        afEvent("af_ad_click",param);
        firebaseEvent("af_ad_click",param);
    }

    public void achievedLevel() {
        JSONObject param = new JSONObject();
        try {
            param.put("af_level_achieved", "af_level");
        } catch (Exception e) {
            e.printStackTrace();
        }
        afEvent("af_level_achieved",param);
        firebaseEvent("af_level_achieved",param);
    }

    public void uninstall() {
        JSONObject param = new JSONObject();
        afEvent("Uninstall",param);
        firebaseEvent("Uninstall",param);
    }

    private void afEvent(String key,JSONObject param) {
        Iterator<String> iterator = param.keys();
        Map<String,Object> map = new HashMap<>();
        try {
            // If reading a key throws, the remaining keys are skipped, but the event is still sent
            // with the entries copied so far.
            while(iterator.hasNext()) {
                String k = iterator.next();
                map.put(k,param.getString(k));
            }
        } catch (Exception e) {
                e.printStackTrace();
        }
        // The map goes through AFAnalytics.onEvent, so it is logged as JSON there and reported
        // against CoreData.appActivity.
        AFAnalytics.onEvent(key,map);
        LogUtils.Log("analytics afevent eventName=" + key + " value=" + map.toString());
    }

    private void firebaseEvent(String key,JSONObject param) {
        Iterator<String> iterator = param.keys();
        Bundle bundle = new Bundle();
        try {
            while(iterator.hasNext()) {
                String k = iterator.next();
                // getString turns any JSON value into text, so a number 5 would arrive in the
                // Bundle as "5".
                bundle.putString(k,param.getString(k));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        FirebaseAnalytics.getInstance(CoreData.appActivity).logEvent(key,bundle);
        LogUtils.Log("analytics fbevent eventName=" + key + " value=" + bundle.toString());
    }

}
