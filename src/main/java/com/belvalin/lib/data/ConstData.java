package com.belvalin.lib.data;

public class ConstData {
    /**
     * The channel the SDK layer runs for (SDKCore.setChannel). "ksgp" is also the log tag AppCore
     * sets.
     */
    public enum channel {
        ksgp
    }
}
