/*
 * Wraps TalkingData game analytics. init starts the SDK with a fixed app id and channel and sets
 * the game server; it must run before setAccount binds events to an account id. onEvent sends an
 * event with values parsed from a comma-separated string.
 */
package org.cocos2dx.javascript.analytics;

import android.content.Context;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;

public class TalkingDataManager {
    public static TalkingDataManager instance = new TalkingDataManager();

    public void init(Context context) {
        TalkingDataGA.init(context, "YOUR_TALKINGDATA_APP_ID", "MiGet");
        TDGAAccount.getTDGAccount(context).setGameServer("MiGet");
    }

    public void setAccount(String uid) {
        TDGAAccount.setAccount(uid);
    }

    public void onEvent(String eventId, String data) {
        Map<String, Object> value = new HashMap<>();
        if(data!=null&&data.length()>0){
            String[] datas = data.split(",");
            // Pairs tokens as key,value: for example, "a,1,b,2" gives a=1 and b=2, and an unpaired
            // last key is dropped.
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
        TalkingDataGA.onEvent(eventId, value);
    }
}
