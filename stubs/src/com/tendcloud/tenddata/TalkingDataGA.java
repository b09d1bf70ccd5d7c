// Stand-in for the TalkingData game analytics SDK (not served as a usable jar): records and logs
// what it is given, and prints each event ("TALKINGDATA: …").
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TalkingDataGA {
    static final String TAG = "TalkingData";
    public static String appId;
    public static String channel;
    /** Every event, as "id {values}", oldest first. */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Context context, String appID, String channelId) {
        appId = appID;
        channel = channelId;
        Log.i(TAG, "init appId=" + appID + " channel=" + channelId);
    }

    public static void onEvent(String eventId, Map<String, Object> eventData) {
        String event = eventId + " " + new JSONObject(eventData);
        events.add(event);
        Log.i(TAG, "onEvent " + event);
        System.out.println("TALKINGDATA: " + event);
    }
}
