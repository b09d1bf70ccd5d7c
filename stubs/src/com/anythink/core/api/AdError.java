// Stand-in for the TopOn SDK (not served as a usable jar): an error with code and description.
package com.anythink.core.api;

public class AdError {
    /** Code of a load of an empty or null placement id. */
    public static final String PLACEMENT_ID_EMPTY = "2002";

    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /** Stand-in helper: the error for a load of an empty or null placement id, or null when the id is usable. */
    public static AdError checkPlacementId(String placementId) {
        if (placementId != null && !placementId.isEmpty()) {
            return null;
        }
        return new AdError(PLACEMENT_ID_EMPTY, "Placement id is empty.");
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getFullErrorInfo() {
        return "code:[" + code + "] desc:[" + desc + "]";
    }
}
