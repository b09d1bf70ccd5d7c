/*
 * Builds role and custom-event records for KSBiSdk and mirrors each custom event to AppsFlyer. The
 * private constructor runs once for the static instance and fills two lookup tables: tool codes to
 * display names, and event ids to descriptions. logEvent enriches the caller's map in place with
 * target and account fields, then sends it to KSBiSdk and then to AFAnalytics.onEvent.
 */
package org.cocos2dx.javascript.analytics;

import com.velberia.ksbisdk.KSBiSdk;
import com.fenredor.data.client.whalesdk.EventInfo;
import com.fenredor.data.client.whalesdk.RoleInfo;

import java.util.HashMap;
import java.util.Map;

public class KingSoftSDK {

    public static KingSoftSDK instance = new KingSoftSDK();
    private static Map<String,String> tools;
    private static Map<String,String> eventName;
    private RoleInfo role = null;
    private KingSoftSDK(){
        tools = new HashMap<String,String>();
        tools.put("T0","炸弹");
        tools.put("T1","超级换球");
        tools.put("T2","火箭");
        tools.put("T3","闪电球");
        tools.put("T4","万能球");
        tools.put("T5","彩虹刷");
        tools.put("T6","风车");
        tools.put("T8","金币");
        tools.put("T9","加10步");
        tools.put("T10","加3步");
        tools.put("T11","无限体力");
        eventName = new HashMap<String,String>();
        eventName.put("Use_Tool","道具使用");
        eventName.put("Team_Join","小队加入");
        eventName.put("Level_Enter","关卡进入");
        eventName.put("Level_Win","关卡完成");
        eventName.put("Level_Lose","关卡失败");
        eventName.put("Team_Chat","小队聊天");
        eventName.put("ad_show","广告展示");
        eventName.put("Coins_Consume","虚拟币消耗");
        eventName.put("Coins_GET","获得虚拟货币");


    }

    /**
     * Keeps the new role in the role field. The role name is left empty, and the account id is
     * repeated in the ext map.
     */
    public RoleInfo createRole(String tguid){
        role = new RoleInfo();
        role.setRoleId(tguid);
        role.setRoleName("");
        Map<String, String> ext = new HashMap<>();
        ext.put("accountId", tguid); // 扩展字段
        role.setExt(ext);
        return role;
    }

    public void login(String tguid){
        KSBiSdk.getInstance().roleLogin(createRole(tguid));
    }

    public void logEvent(String eventName,  Map<String, String> value) {
        EventInfo ei = new EventInfo();
        ei.setEventId(eventName);
        // The parameter hides the static map here, so the table is reached as this.eventName. An
        // id without an entry uses the id itself as its description.
        if (this.eventName.containsKey(eventName))
            ei.setEventDesc(this.eventName.get(eventName));
        else
            ei.setEventDesc(eventName);
        if (eventName.startsWith("Level_")) {
            // Copies level into missionId; if the map has no level, missionId is set to null.
            value.put("missionId", value.get("level"));
        } else if (eventName.startsWith("Team_")) {
            value.put("eventTargetId", value.get("tid"));
        } else if (eventName.endsWith("_Tool") && value.containsKey("tool")) {
            value.put("eventTargetId", value.get("tool"));
            // A code missing from tools, such as T7, gives a null target name.
            value.put("eventTargetName", this.tools.get(value.get("tool")));
        }
        // Both ids are the saved server uid, or "user" if none has been set yet.
        value.put("accountId", FirebaseManager.instance.getUID());
        value.put("roleId", FirebaseManager.instance.getUID());
        ei.setEventBody(value);
        KSBiSdk.getInstance().logCustomEventWithInfo(ei);

        // The raw cast lets the same String map, with the fields added above, go to AppsFlyer.
        AFAnalytics.onEvent(eventName, (Map)value);
    }

}
