/*
 * Thin static wrappers that pass a tag and message to Android's Log at error and debug level.
 */
package org.cocos2dx.javascript.GoogleIAP;

import android.util.Log;

/**
 * IAP模块的日志输出。
 */
public class IAPLog {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
