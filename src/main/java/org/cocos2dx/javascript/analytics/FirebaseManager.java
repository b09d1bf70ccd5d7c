/*
 * Keeps per-install launch statistics and a random install id in the appSetting SharedPreferences,
 * and stamps them onto the analytics events it forwards. init must run first: it opens the
 * preferences that every getter and setter reads, fills userLoginData, starts TalkingData with the
 * saved server uid and stores a default channel. logEvent turns a comma-separated key,value string
 * into a map, appends uid, version and the login fields, and hands it to KingSoftSDK. setUID
 * records the server account and logs that role in.
 */
package org.cocos2dx.javascript.analytics;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.velberia.ksbisdk.KSBiSdk;
import com.pop.globalbattle.R;
import com.fenredor.data.client.whalesdk.PayInfo;
import com.fenredor.data.client.whalesdk.RoleInfo;
import com.zaldenex.sgsdkcommon.core.UserCore;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.javascript.util.LogUtil;
import org.cocos2dx.javascript.util.Utils;
import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseManager {
    public static FirebaseManager instance = new FirebaseManager();
    private Activity activity;
    private SharedPreferences sharedPreferences;
	/**
	 * Random per-install id, kept under "uid"; zero means none has been generated yet.
	 */
	public static int uid = 0;

    /**
     * Filled by initLoginData with four display strings: first run date, first run time of day,
     * count of launch days and the 30-day bitmask.
     */
    private String[] userLoginData = new String[]{"","","",""};

    public void init(Activity activity) {
        this.activity = activity;
        sharedPreferences = activity.getSharedPreferences("appSetting", Activity.MODE_PRIVATE);
        initLoginData();

        TalkingDataManager.instance.init(activity);
        // Uses the saved server uid, or an empty string if setUID has never run.
        TalkingDataManager.instance.setAccount(getString("serverUID",""));
        if (getString("channel","").equals("")) {
            setString("channel","SUnit");
        }
    }

    public void setUID(String uid) {
        TalkingDataManager.instance.setAccount(uid);
        setString("serverUID",uid);
        KingSoftSDK.instance.login(uid);
    }

    public String getUID() {
        // Returns "user" when no server uid has been saved; LogEvent treats that value as not
        // logged in.
        return getString("serverUID","user");
    }

    private void initLoginData() {
        // 用户登录信息，用数字来表示
        // 第一次运行时点数 = 当前 000:00:00
        // 第一次运行时间戳 = 当前 时间戳
        // 最后启动时间戳 = 最后启动 时间戳
        // 第一次运行至今天次数 = 第一次运行 次数
        // 30天活跃 = 1到30天开机
        long[] lndata = new long[]{0, 0, 0, 0, 0};

        Date date = new Date();
        long firstData;
        long nowTime = date.getTime();
        Date last;

        // Stored as five comma-separated longs: midnight of the first run day, first run
        // timestamp, last launch timestamp, count of launch days and the activity bitmask.
        String[] data = getString("login","0,0,0,0,0").split(",");

        for (int i = 0; i < data.length; i++) {
            lndata[i] = Long.parseLong(data[i]);
        }

        if (lndata[0] == 0) {
            // first play
            firstData = new Date(date.getYear() , date.getMonth() ,date.getDate() ).getTime();

            lndata[0] = firstData;
            lndata[1] = nowTime;
            lndata[2] = nowTime;
            lndata[3] = 1;
            // Bit 29 stands for the first day. A launch n days later sets bit 29 - n, so bits 29
            // down to 0 cover days 0 to 29 after the first run.
            lndata[4] = (1 << 29);
        } else {
            // not first play
            last = new Date(lndata[2]);
            if (Utils.dateFormat(date) != Utils.dateFormat(last)) {
                // a new day
                long dt = 29 - (new Date(date.getYear() , date.getMonth() ,date.getDate() ).getTime() - lndata[0]) / (86400 * 1000);
                lndata[2] = nowTime;
                // Changes only in this new-day branch, so it counts days with a launch rather than
                // single launches.
                lndata[3] += 1;
                if (dt >= 0 && dt < 29) {
                    lndata[4] |= (1 << (int) dt);
                }
            }
        }

        setString("login",lndata[0] + "," + lndata[1] + "," + lndata[2] + "," + lndata[3] + "," + lndata[4]);

        userLoginData[0] = Utils.dateFormat(new Date(lndata[1]),true);
        // Time of day of the first run: the first run timestamp minus that day's midnight.
        userLoginData[1] = Utils.timeFormat(lndata[1] - lndata[0],true,true);
        userLoginData[2] = "" + lndata[3];
        userLoginData[3] = "" + lndata[4];

        uid = getInt("uid",0);
        if (uid == 0) {
            // Math.random is below 1, so the id falls between 0 and Integer.MAX_VALUE - 1. It is
            // saved so later launches reuse it.
            uid = (int)Math.floor(Math.random() * Integer.MAX_VALUE);
            setInt("uid",uid);
        }
    }

    public void logEventSpecial(String eventName, String data) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            Bundle option = new Bundle();
            Iterator<String> iterator = jsonObject.keys();
            while(iterator.hasNext()) {
                String key = iterator.next();
                String value = null;
                try {
                    value = jsonObject.getString(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                option.putString(key,value);
            }
            option.putString("uid", "" + uid);
            option.putString("VERSION",activity.getString(R.string.versionName));
            option.putString("FirstDate",userLoginData[0]);
            option.putString("FirstTime",userLoginData[1]);
            option.putString("Days",userLoginData[2]);
            option.putString("Day30",userLoginData[3]);
            LogUtil.Log("firebaselogspecial eventName=" + eventName + "  value=" + option.toString());
        }
    }

    public void logEvent(String eventName, String data) {
        Map<String, String> option = new HashMap<>();
        Bundle bundle = new Bundle();
        if(data!=null&&data.length()>0){
            String[] datas = data.split(",");
            // Reads alternating key and value tokens. For example, "level,5,tool,T1" gives level=5
            // and tool=T1, and a trailing key with no value, as in "a,1,b", is dropped.
            for(int i = 0;i < datas.length;){
                String key = datas[i];
                ++i;
                if(i>=datas.length)
                    break;
                String value = datas[i];
                ++i;
                option.put(key, value);
                bundle.putString(key,value);
            }
        }
        // These are added after the caller's pairs, so a caller key named uid, VERSION, FirstDate,
        // FirstTime, Days or Day30 is overwritten.
        option.put("uid", "" + uid);
        option.put("VERSION",activity.getString(R.string.versionName));
		option.put("FirstDate",userLoginData[0]);
		option.put("FirstTime",userLoginData[1]);
		option.put("Days",userLoginData[2]);
		option.put("Day30",userLoginData[3]);

        bundle.putString("uid", "" + uid);
        bundle.putString("VERSION",activity.getString(R.string.versionName));
        bundle.putString("FirstDate",userLoginData[0]);
        bundle.putString("FirstTime",userLoginData[1]);
        bundle.putString("Days",userLoginData[2]);
        bundle.putString("Day30",userLoginData[3]);

        // KingSoftSDK.logEvent adds its own keys to this map, then passes it to AppsFlyer as well.
        KingSoftSDK.instance.logEvent(eventName, option);

    }

    public String getString(String key,String defaultValue){
        return sharedPreferences.getString(key,defaultValue);
    }
    public void setString(String key,String value){
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key,value);
        edit.apply();
    }
    public int getInt(String key,int defaultValue){
        return sharedPreferences.getInt(key,defaultValue);
    }
    public void setInt(String key,int value){
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(key,value);
        edit.apply();
    }
    public void setIntCommit(String key,int value){
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(key,value);
        edit.commit();
    }

	public static Bundle fromJson(JSONObject json) {

		Bundle bundle = new Bundle();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {

			String key = keys.next();

			// 因为不清楚key的value的类型，所以要获取几个版本的值。

			double doubleValue = json.optDouble(key);
			// -10000 is the "not an int" marker. Numeric strings such as "12" are also read as
			// ints; a number with a fraction is not an int and is kept as a double.
			int intValue = json.optInt(key, -10000);
			String stringValue = json.optString(key);

			// 可能有更多的类型没有检查。

			if(intValue != -10000 && intValue == doubleValue){
				bundle.putInt(key, intValue);
			}else if(!Double.isNaN(doubleValue)){
				bundle.putDouble(key,doubleValue);
			}else if(stringValue != null){
				bundle.putString(key,stringValue);
			}
			else{
				System.err.println("unable to transform json to bundle " + key);
			}
		}

		return bundle;
	}

	public void recharge(String value, String currency, String productList,String purchaseScene) {
        RoleInfo role = new RoleInfo();
        role.setRoleId(UserCore.getInstance().getUid());
        role.setRoleName("bubbleshooter");
        PayInfo pay = new PayInfo();
        pay.setCurrency(value);
        pay.setMoney(Double.valueOf(currency.toString()));
        Map<String, String> ext1 = new HashMap<>();
        ext1.put("roleInfo", role.toString()); // 扩展字段
        ext1.put("missionid", value.toString()); // 扩展字段
        try {
            ext1.put("ProductList", productList);
            ext1.put("PurchaseScene", purchaseScene);
        } catch (Exception e) {
        }

        pay.setExt(ext1);
        KSBiSdk.getInstance().logPayFinish(pay);
    }

}
