/*
 * Fixed strings for a log tag, the privacy policy address and a generic error message.
 */
package org.cocos2dx.javascript.data;

public class ConstData {
    public static final String LogTag = "miGet";
    public static final String PrvicyUrl = "https://center.publisher.example/h5game/privacy_policy.html" ;
    public static final String UNKOWNERROR = "unkown error";
}
