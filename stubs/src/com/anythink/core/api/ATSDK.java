// Stand-in for the TopOn SDK (not served as a usable jar): records the app id and logs the ads' load results when network logging is on;
// the mediation set-up of the placements (which custom network adapter class serves a placement) is stubs/data/mediation.json.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ATSDK {
    private static boolean networkLogDebug;

    public static void init(Context context, String appId, String appKey) {
        Log.i("anythink", "init appId=" + appId);
    }

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    /** Stand-in helper: logs a line when network logging is on. */
    public static void log(String message) {
        if (networkLogDebug) {
            Log.d("anythink", message);
        }
    }

    /**
     * Stand-in helper: a new instance of the custom network adapter class that the mediation set-up names for the
     * placement (the "topon" object of stubs/data/mediation.json, relative to the working directory: placement id ->
     * class name), as the SDK makes it from the class name of the placement's ad source; null for a placement without one.
     */
    public static ATBaseAdAdapter customAdapter(String placementId) {
        JSONObject placements;
        try {
            placements = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "data", "mediation.json")),
                    StandardCharsets.UTF_8)).optJSONObject("topon");
        } catch (IOException | JSONException e) {
            return null;
        }
        if (placements == null || placementId == null || !placements.has(placementId)) {
            return null;
        }
        try {
            return (ATBaseAdAdapter) Class.forName(placements.optString(placementId)).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make the custom adapter of " + placementId, e);
        }
    }
}
