package com.zaldenex.sgsdkcommon.delegate;

/**
 * Takes the SDK's analytics: every event, and each ad impression and click.
 */
public interface LogEventDelegate {
    void adView();

    void adClick();

    /**
     * @param data "key,value,key,value"
     */
    void logEvent(String event, String data);
}
