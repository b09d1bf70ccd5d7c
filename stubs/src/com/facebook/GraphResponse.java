// Stand-in for the Facebook SDK (not served as a usable jar): the answer to a Graph request.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject body;
    private final String error;

    GraphResponse(JSONObject body, String error) {
        this.body = body;
        this.error = error;
    }

    /** The answered JSON object, null when the request failed. */
    public JSONObject getJSONObject() {
        return body;
    }

    @Override
    public String toString() {
        return error == null ? "{Response: " + body + "}" : "{Response: error: " + error + "}";
    }
}
