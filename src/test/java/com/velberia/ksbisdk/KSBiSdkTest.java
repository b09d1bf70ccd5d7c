/*
 * Robolectric test that KSBiSdk's custom event, role login, pay finish and device connect calls
 * each produce an event at the server started from server_url. The four calls are made before
 * WhaleSDKFactory is initialised, and the awaits after init must still find all of them, carrying
 * the custom event's description and body, the role's accountId, and the pay amount and currency.
 */
package com.velberia.ksbisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.fenredor.data.client.whalesdk.EventInfo;
import com.fenredor.data.client.whalesdk.PayInfo;
import com.fenredor.data.client.whalesdk.RoleInfo;
import com.fenredor.data.client.whalesdk.WhaleSDKFactory;
import com.pop.globalbattle.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class KSBiSdkTest {
    @Test
    public void gameEventsReachTheDataServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer.start(app.getString(R.string.server_url));
        EventInfo event = new EventInfo();
        event.setEventId("Level_Win");
        event.setEventDesc("关卡完成");
        event.setEventBody(new HashMap<>(Collections.singletonMap("level", "12")));
        KSBiSdk.getInstance().logCustomEventWithInfo(event);
        RoleInfo role = new RoleInfo();
        role.setRoleId("u-7");
        role.setExt(Collections.singletonMap("accountId", "u-7"));
        KSBiSdk.getInstance().roleLogin(role);
        PayInfo pay = new PayInfo();
        pay.setCurrency("USD");
        pay.setMoney(4.99);
        KSBiSdk.getInstance().logPayFinish(pay);
        KSBiSdk.getInstance().connectDevice();
        WhaleSDKFactory.instance().init(app);
        // The level is matched as the quoted string "12" inside the event text, and the
        // description must arrive unchanged.
        JSONObject win = new JSONObject(StandInServer.awaitEvent("Level_Win", "\"level\":\"12\""));
        assertEquals("关卡完成", win.getString("eventDesc"));
        JSONObject login = new JSONObject(StandInServer.awaitEvent("role_login", "u-7"));
        // The accountId from the role's ext map is expected inside the login event's body.
        assertEquals("u-7", login.getJSONObject("eventBody").getString("accountId"));
        // The money 4.99 is expected as the quoted string "4.99", together with the currency.
        assertNotNull(StandInServer.awaitEvent("pay_finish", "\"money\":\"4.99\"", "USD"));
        assertNotNull(StandInServer.awaitEvent("device_connect"));
    }
}
