/*
 * Holds a single data client, made when the class loads, that turns each event into a JSON object
 * of eventId, eventDesc and eventBody and posts it to the server URL plus "event". Events sent
 * before init are kept as JSON strings in pending, and init then hands them to the poster in the
 * order they came. send and init lock the same client, so no event can fall between setting the
 * URL and draining the queue.
 */
package com.fenredor.data.client.whalesdk;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.pop.globalbattle.R;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Hands out the one data client. It posts each event as JSON to the data server; events sent
 * before init wait and go out once init has named the server.
 */
public class WhaleSDKFactory {
    private static final String TAG = "WhaleSDK";
    private static final IWhaleSDK SDK = new WhaleClient();

    public static IWhaleSDK instance() {
        return SDK;
    }

    private static class WhaleClient implements IWhaleSDK {
        /**
         * A single thread posts the events one at a time, in the order they were queued.
         */
        private final ExecutorService poster = Executors.newSingleThreadExecutor();
        private final List<String> pending = new ArrayList<>();
        private String eventUrl;

        @Override
        public synchronized void init(Context context) {
            eventUrl = context.getString(R.string.server_url) + "event";
            for (String event : pending) {
                post(event);
            }
            pending.clear();
        }

        @Override
        public void onEvent(EventInfo eventInfo) {
            send(eventInfo.getEventId(), eventInfo.getEventDesc(), eventInfo.getEventBody());
        }

        @Override
        public void onDeviceConnect() {
            Map<String, String> body = new HashMap<>();
            body.put("model", Build.MODEL);
            body.put("osVersion", Build.VERSION.RELEASE);
            send("device_connect", "device connect", body);
        }

        private synchronized void send(String id, String desc, Map<String, String> body) {
            String event;
            try {
                event = new JSONObject().put("eventId", id).put("eventDesc", desc)
                        .put("eventBody", new JSONObject(body)).toString();
            } catch (Exception e) {
                Log.w(TAG, "event not sent: " + e);
                return;
            }
            // eventUrl is null only until the first init; after that, events go straight to the
            // poster.
            if (eventUrl == null) {
                pending.add(event);
            } else {
                post(event);
            }
        }

        private void post(final String event) {
            // The URL is read on the calling thread, which holds the client's lock, so each task
            // keeps the URL that was set when it was queued.
            final String url = eventUrl;
            poster.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(event.getBytes("UTF-8"));
                        out.close();
                        // getResponseCode waits for the server's answer; the code is only logged,
                        // whatever its value.
                        Log.d(TAG, "event " + connection.getResponseCode() + ": " + event);
                        connection.disconnect();
                    } catch (Exception e) {
                        // Any failure here, from opening the connection to reading the answer, is
                        // logged and that event is not sent again.
                        Log.w(TAG, "event not sent: " + e);
                    }
                }
            });
        }
    }
}
