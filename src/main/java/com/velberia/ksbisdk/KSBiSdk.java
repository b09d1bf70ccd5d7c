/*
 * Turns the game's device, login, payment and custom events into calls on the single data client
 * from WhaleSDKFactory. Login and payment build a new body from the info's ext map plus their own
 * fields, then pass it through log, which wraps it in an EventInfo for logCustomEventWithInfo.
 */
package com.velberia.ksbisdk;

import com.fenredor.data.client.whalesdk.EventInfo;
import com.fenredor.data.client.whalesdk.PayInfo;
import com.fenredor.data.client.whalesdk.RoleInfo;
import com.fenredor.data.client.whalesdk.WhaleSDKFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's side of the data client: device, login, custom and payment events.
 */
public class KSBiSdk {
    private static final KSBiSdk instance = new KSBiSdk();

    public static KSBiSdk getInstance() {
        return instance;
    }

    public void connectDevice() {
        WhaleSDKFactory.instance().onDeviceConnect();
    }

    public void roleLogin(RoleInfo roleInfo) {
        Map<String, String> body = ext(roleInfo.getExt());
        // These keys are put after the ext copy, so they overwrite an ext entry of the same name.
        body.put("roleId", roleInfo.getRoleId());
        body.put("roleName", roleInfo.getRoleName());
        log("role_login", "role login", body);
    }

    public void logCustomEventWithInfo(EventInfo eventInfo) {
        WhaleSDKFactory.instance().onEvent(eventInfo);
    }

    public void logPayFinish(PayInfo payInfo) {
        Map<String, String> body = ext(payInfo.getExt());
        body.put("currency", payInfo.getCurrency());
        body.put("money", String.valueOf(payInfo.getMoney()));
        log("pay_finish", "pay finish", body);
    }

    private static Map<String, String> ext(Map<String, String> ext) {
        // The copy leaves the caller's map unchanged when fields are added; a null ext gives an
        // empty body.
        return ext == null ? new HashMap<String, String>() : new HashMap<>(ext);
    }

    private void log(String id, String desc, Map<String, String> body) {
        EventInfo eventInfo = new EventInfo();
        eventInfo.setEventId(id);
        eventInfo.setEventDesc(desc);
        eventInfo.setEventBody(body);
        logCustomEventWithInfo(eventInfo);
    }
}
