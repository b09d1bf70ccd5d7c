// Stand-in for the Facebook SDK (not served as a usable jar): answers the Graph API's /me and
// /me/friends for the local user of stubs/data/facebook-user.json, on the main looper. A request needs an
// unexpired token of that user; it answers only the requested "fields" the file has ("picture" as
// {data:{url}}, modifiers such as picture.type(large) are ignored; id,name when none are asked).
// /me/friends lists the file's "friends" up to "limit" (25 by default), none without user_friends.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.internal.LocalUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback meCallback;
    private final GraphJSONArrayCallback friendsCallback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback meCallback, GraphJSONArrayCallback friendsCallback) {
        this.token = token;
        this.meCallback = meCallback;
        this.friendsCallback = friendsCallback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback, null);
    }

    public static GraphRequest newMyFriendsRequest(AccessToken token, GraphJSONArrayCallback callback) {
        return new GraphRequest(token, null, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** The callback gets the answer on the main looper; on a failure its object or array is null. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            GraphResponse response = answer();
            JSONObject body = response.getJSONObject();
            if (meCallback != null) {
                meCallback.onCompleted(body, response);
            } else {
                friendsCallback.onCompleted(body == null ? null : body.optJSONArray("data"), response);
            }
        });
    }

    private GraphResponse answer() {
        try {
            JSONObject user = LocalUser.read();
            if (token == null || token.isExpired() || !token.getUserId().equals(user.getString("id"))) {
                return new GraphResponse(null, "Invalid OAuth access token");
            }
            String fields = parameters.getString("fields", "id,name");
            if (meCallback != null) {
                return new GraphResponse(pick(user, fields), null);
            }
            JSONArray friends = new JSONArray();
            JSONArray all = user.optJSONArray("friends");
            int limit = Integer.parseInt(parameters.getString("limit", "25"));
            if (all != null && token.getPermissions().contains("user_friends")) {
                for (int i = 0; i < all.length() && i < limit; i++) {
                    friends.put(pick(all.getJSONObject(i), fields));
                }
            }
            return new GraphResponse(new JSONObject().put("data", friends), null);
        } catch (IOException | JSONException | NumberFormatException e) {
            return new GraphResponse(null, e.toString());
        }
    }

    /** The requested top-level fields that the object has; "a.b(c)" and "a{b}" ask for a. */
    private static JSONObject pick(JSONObject from, String fields) throws JSONException {
        JSONObject answer = new JSONObject();
        for (String field : fields.split(",(?![^{(]*[})])")) {
            String name = field.trim().split("[.{(]")[0];
            if (!from.has(name)) {
                continue;
            }
            answer.put(name, !name.equals("picture") ? from.get(name)
                    : new JSONObject().put("data", new JSONObject().put("url", from.getString(name))));
        }
        return answer;
    }
}
