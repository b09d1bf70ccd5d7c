// Stand-in for the Facebook service (not served as a usable jar): the local user that login and the
// Graph API answer for, read from stubs/data/facebook-user.json (relative to the working directory).
package com.facebook.internal;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class LocalUser {
    private LocalUser() {
    }

    public static JSONObject read() throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(
                Paths.get("stubs", "data", "facebook-user.json")), StandardCharsets.UTF_8));
    }
}
