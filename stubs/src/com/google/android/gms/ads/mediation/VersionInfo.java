// Stand-in for the Google Mobile Ads SDK, 19.x API (not served as a usable jar): a version as major, minor, micro.
package com.google.android.gms.ads.mediation;

public class VersionInfo {
    private final int major;
    private final int minor;
    private final int micro;

    public VersionInfo(int major, int minor, int micro) {
        this.major = major;
        this.minor = minor;
        this.micro = micro;
    }
}
