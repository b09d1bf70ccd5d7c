/*
 * Package-private constant holder; UID is the text key "uid".
 */
package com.zaldenex.sgsdkcommon.core;

class TAG {
    public static final String UID = "uid";
}
