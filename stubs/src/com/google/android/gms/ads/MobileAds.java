// Stand-in for the Google Mobile Ads SDK, 19.x API (not served as a usable jar): initialises on the main looper; the
// mediation set-up of the ad units (which custom event or adapter class serves a unit) is stubs/data/mediation.json.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Reports completion to the listener (may be null) on the main looper. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInitializationComplete(new InitializationStatus());
            }
        });
    }

    /**
     * Stand-in helper: a new instance of the class that the mediation set-up names for the unit (the "admob" object of
     * stubs/data/mediation.json, relative to the working directory: unit id -> class name), as the SDK makes
     * a custom event or mediation adapter from its class name; null for a unit without one.
     */
    public static Object mediationAdapter(String adUnitId) {
        JSONObject units;
        try {
            units = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "data", "mediation.json")),
                    StandardCharsets.UTF_8)).optJSONObject("admob");
        } catch (IOException | JSONException e) {
            return null;
        }
        if (units == null || adUnitId == null || !units.has(adUnitId)) {
            return null;
        }
        try {
            return Class.forName(units.optString(adUnitId)).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make the mediation adapter of " + adUnitId, e);
        }
    }
}
