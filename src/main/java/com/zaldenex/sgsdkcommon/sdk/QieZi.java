/*
 * Lazily created singleton with one public method, missStart, whose body is empty.
 */
package com.zaldenex.sgsdkcommon.sdk;

public class QieZi {
    private QieZi() {
    }

    private static class SingletonHolder {
        private static QieZi instance = new QieZi();
    }

    public static QieZi getInstance() {
        return SingletonHolder.instance;
    }

    public void missStart() {
    }
}
