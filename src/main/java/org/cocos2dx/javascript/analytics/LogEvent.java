/*
 * Receives analytics callbacks as the LogEventDelegate and routes them. Ad views and clicks go
 * through EventsAdapter. Each logEvent call goes to FirebaseManager.logEvent, which reaches
 * KingSoftSDK and AppsFlyer, and then to eventHandle, which reacts to a few event names with app
 * behaviour such as hiding the welcome screen or showing an interstitial ad. init connects the
 * device to KSBiSdk, and recharge reports a purchase there.
 */
package org.cocos2dx.javascript.analytics;

import com.velberia.ksbisdk.KSBiSdk;
import com.fenredor.data.client.whalesdk.PayInfo;
import com.fenredor.data.client.whalesdk.RoleInfo;
import com.belvalin.lib.utils.LogUtils;
import com.zaldenex.sgsdkcommon.core.UserCore;
import com.zaldenex.sgsdkcommon.delegate.LogEventDelegate;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.core.CoreData;
import org.json.JSONObject;

public class LogEvent implements LogEventDelegate{

    private static class SingletonHolder {
        private static LogEvent instance = new LogEvent();
    }

    public static LogEvent getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Static, so only the first LOADING event of the process is skipped.
     */
    private static boolean isFirstCallLoading = true;

    private LogEvent() {
    }

    public void init(){
        KSBiSdk.getInstance().connectDevice();
    }

    private boolean enableMBI = true;
    private boolean enableFireBase = true;
    private boolean enableAppsFlyer = true;

    @Override
    public void adView() {
        EventsAdapter.getInstance().showAd();
    }

    @Override
    public void adClick() {
        EventsAdapter.getInstance().clickAd();
    }

    @Override
    public void logEvent(String event, String data) {
        if (event.compareTo("power_change") == 0) {
            LogUtils.Log("event=" + event);
        }
        FirebaseManager.instance.logEvent(event,data);
        eventHandle(event,data);

    }

    private void eventHandle(String event,String data){
        AppActivity appActivity = CoreData.appActivity;
        if (event.equals("LOADING")) {
            // The first LOADING event does nothing; each later one hides the welcome screen on
            // CoreData.appActivity.
            if (isFirstCallLoading) {
                isFirstCallLoading = false;
            } else {
                CoreData.appActivity.hideWelcome();
            }
        } else if (event.equals("Help_ASK")) {
            LogUtils.Log("Help_ASK="+data);
            AppActivity.showInterstitialAD("AskCoins");
        } else if(event.equals("LoginServer")) {
            String uid = FirebaseManager.instance.getUID();
            // "user" is the getUID default and means no server uid has been saved, so no login is
            // sent.
            if (uid != null && !uid.equals("user"))
                KingSoftSDK.instance.login(uid);
        } else if (event.equals("buytools_pv")) {
            LogUtils.Log("buytools_pv="+data);
        }

    }

    public void logEventToAF(String event,String data) {
        Map<String,Object> value = new HashMap<>();
        if(data!=null&&data.length()>0){
            String[] datas = data.split(",");
            // Same alternating key,value parsing as FirebaseManager.logEvent; an unpaired last key
            // is dropped.
            for(int i = 0;i < datas.length;){
                String key = datas[i];
                ++i;
                if(i>=datas.length)
                    break;
                String val = datas[i];
                ++i;
                value.put(key, val);
            }
        }
        AFAnalytics.onEvent(event,value);
    }

    public void recharge(String value, float currency, JSONObject ext) {
        RoleInfo role = new RoleInfo();
        role.setRoleId(UserCore.getInstance().getUid());
        role.setRoleName("bubbleshooter");
        PayInfo pay = new PayInfo();
        pay.setCurrency(value);
        pay.setMoney(Double.valueOf(currency));
        Map<String, String> ext1 = new HashMap<>();
        ext1.put("roleInfo", role.toString()); // 扩展字段
        // If productInfo is missing, neither entry is added. If only scene is missing, ProductList
        // is kept, because the exception stops the block at the first failing get.
        try {
            ext1.put("ProductList",  ext.getString("productInfo"));
            ext1.put("PurchaseScene", ext.getString("scene"));
        } catch (Exception e) {
        }

        pay.setExt(ext1);
        KSBiSdk.getInstance().logPayFinish(pay);
    }


}
