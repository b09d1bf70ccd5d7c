/*
 * Static state shared across the app: the running activity, an engine-ready flag that starts true,
 * and a privacy link.
 */
package org.cocos2dx.javascript.core;

import org.cocos2dx.javascript.AppActivity;

public class CoreData {
    public static boolean engineIsReady = true;
    public static AppActivity appActivity;
    public static String privacyUrl = "";
}
