// Stand-in for the Google Mobile Ads SDK, 19.x API (not served as a usable jar): the error a failed load reports.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** Domain of errors raised by this SDK. */
    public static final String DOMAIN = "com.google.android.gms.ads";
    /** Code of a request the SDK refuses, e.g. one without an ad unit id. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    /** Code of a load that the unit's mediated source (custom event or adapter) failed. */
    public static final int ERROR_CODE_MEDIATION_NO_FILL = 9;

    public LoadAdError(int code, String message, String domain, AdError cause) {
        super(code, message, domain, cause);
    }

    /** Stand-in helper: the error for a load of an empty or null ad unit id, or null when the id is usable. */
    public static LoadAdError checkUnitId(String adUnitId) {
        if (adUnitId != null && !adUnitId.isEmpty()) {
            return null;
        }
        return new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid request: the ad unit id is empty.", DOMAIN, null);
    }
}
