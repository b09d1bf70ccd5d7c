/*
 * Robolectric tests of FirebaseManager and KingSoftSDK on a plain Activity. They cover the launch
 * record kept under "login" in the appSetting preferences, the fixed fields added to each event,
 * and the Bundle built from JSON. Events are read back from AppsFlyerLib.getInstance().events,
 * whose last entry holds the event's JSON after the first space. FirebaseManager.instance and
 * KingSoftSDK.instance are shared, so each test that logs calls init first.
 */
package org.cocos2dx.javascript.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FirebaseManagerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final SharedPreferences prefs = activity.getSharedPreferences("appSetting", Activity.MODE_PRIVATE);

    /** The fields AppsFlyer got with the last event. */
    private static JSONObject lastEvent() throws Exception {
        List<String> events = AppsFlyerLib.getInstance().events;
        String last = events.get(events.size() - 1);
        // An entry is a name, a space, then the JSON of its fields; everything after the first
        // space is parsed.
        return new JSONObject(last.substring(last.indexOf(' ') + 1));
    }

    @Test
    public void daysCountLaunchDaysAndDay30MarksThem() {
        FirebaseManager.instance.init(activity);
        // The record is comma-separated: index 3 is the launch-day count and index 4 the Day30
        // bits, which after a first launch are 1 and 536870912 (1 << 29).
        String[] first = prefs.getString("login", "").split(",");
        assertEquals("1", first[3]);
        assertEquals("" + (1 << 29), first[4]);
        // first run three days ago, last launch then
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DATE, -3);
        // then is 01:00 three days ago. The record is rewritten so the first run falls at that
        // midnight and both later times at then, with a count of 1 and only bit 29 set.
        long then = day.getTimeInMillis() + 3600000;
        prefs.edit().putString("login", day.getTimeInMillis() + "," + then + "," + then + ",1," + (1 << 29)).commit();
        FirebaseManager.instance.init(activity);
        // Two inits on the same day count it once: the count becomes 2, and bit 26 (three below 29
        // for three days later) is added. 536870912 | 67108864 = 603979776.
        FirebaseManager.instance.init(activity);
        String[] now = prefs.getString("login", "").split(",");
        assertEquals("2", now[3]);
        assertEquals("" + ((1 << 29) | (1 << 26)), now[4]);
    }

    @Test
    public void eventDataIsReadAsKeyValuePairsUnderTheFixedFields() throws Exception {
        FirebaseManager.instance.init(activity);
        // The data is read as pairs. coins=50 is kept, Days=99 is overwritten by the fixed Days of
        // 1, and the trailing odd with no value is dropped.
        FirebaseManager.instance.logEvent("Coins_GET", "coins,50,Days,99,odd");
        JSONObject sent = lastEvent();
        assertEquals("50", sent.getString("coins"));
        assertEquals("1", sent.getString("Days"));
        assertFalse(sent.has("odd"));
        assertEquals("" + FirebaseManager.uid, sent.getString("uid"));
        assertEquals("" + (1 << 29), sent.getString("Day30"));
    }

    @Test
    public void fromJsonKeepsFractionsAsDoublesAndWholeNumbersAsInts() throws Exception {
        Bundle bundle = FirebaseManager.fromJson(new JSONObject("{price:4.99,coins:50}"));
        // 4.99 stays a Double while 50 becomes an Integer; assertEquals compares the boxed values,
        // so a Long or Double 50 would fail.
        assertEquals(4.99, bundle.get("price"));
        assertEquals(50, bundle.get("coins"));
    }

    @Test
    public void kingSoftAddsTheTargetOfEachKindOfEvent() throws Exception {
        FirebaseManager.instance.init(activity);
        FirebaseManager.instance.setUID("s-42");
        // Mutable maps, because logEvent writes its added fields into the map it is given.
        Map<String, String> level = new HashMap<>(Map.of("level", "7"));
        // A level event gets missionId from level, and both accountId and roleId from the UID set
        // above.
        KingSoftSDK.instance.logEvent("Level_Win", level);
        assertEquals("7", level.get("missionId"));
        assertEquals("s-42", level.get("accountId"));
        assertEquals("s-42", level.get("roleId"));
        Map<String, String> team = new HashMap<>(Map.of("tid", "t9"));
        KingSoftSDK.instance.logEvent("Team_Chat", team);
        // Team events take eventTargetId from tid; tool events take it from tool, plus a name the
        // SDK gives T1. The last AppsFlyer event carries the same target id.
        assertEquals("t9", team.get("eventTargetId"));
        Map<String, String> tool = new HashMap<>(Map.of("tool", "T1"));
        KingSoftSDK.instance.logEvent("Use_Tool", tool);
        assertEquals("T1", tool.get("eventTargetId"));
        assertEquals("超级换球", tool.get("eventTargetName"));
        assertEquals("T1", lastEvent().getString("eventTargetId"));
    }
}
