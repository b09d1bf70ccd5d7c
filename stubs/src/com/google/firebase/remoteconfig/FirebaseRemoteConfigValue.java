// Stand-in for Firebase Remote Config (not served as a usable jar): one activated parameter value.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {
    private final String value;

    FirebaseRemoteConfigValue(String value) {
        this.value = value;
    }

    public String asString() {
        return value;
    }
}
