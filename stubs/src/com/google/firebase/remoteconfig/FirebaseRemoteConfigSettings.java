// Stand-in for Firebase Remote Config (not served as a usable jar): the settings a fetch honours.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private final long minimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings(Builder builder) {
        this.minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
    }

    public long getMinimumFetchIntervalInSeconds() {
        return minimumFetchIntervalInSeconds;
    }

    public static class Builder {
        /** 12 hours unless set, as documented for the real SDK. */
        private long minimumFetchIntervalInSeconds = 12 * 60 * 60;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            if (seconds < 0) {
                throw new IllegalArgumentException("Minimum fetch interval " + seconds + " is negative");
            }
            this.minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
