// Stand-in for Firebase Remote Config (not served as a usable jar): the settings in force and the
// time of the last successful fetch, for code (and tests) that inspect them.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigInfo {
    private final FirebaseRemoteConfigSettings configSettings;
    private final long fetchTimeMillis;

    FirebaseRemoteConfigInfo(FirebaseRemoteConfigSettings configSettings, long fetchTimeMillis) {
        this.configSettings = configSettings;
        this.fetchTimeMillis = fetchTimeMillis;
    }

    public FirebaseRemoteConfigSettings getConfigSettings() {
        return configSettings;
    }

    /** System.currentTimeMillis() of the last successful fetch, or -1 before one. */
    public long getFetchTimeMillis() {
        return fetchTimeMillis;
    }
}
