/*
 * Gates Android Log output by a six-bit severity mask plus a global on/off switch. Both checks
 * must pass before a message is written under the shared static tag. Setters change that static
 * state for every later call.
 */
package com.welrevio.client.api.utils;

import android.util.Log;

/**
 * Same bit-mask scheme as com.fenredor.common.utils.SGLog but without varargs overloads. Each class
 * keeps its own tag, level and display flag.
 */
public class SGLog {

	private static final byte LV = 0x20;
	private static final byte LD = 0x10;
	private static final byte LI = 0x8;
	private static final byte LW = 0x4; 
	private static final byte LE = 0x2;

	private static final byte LA = 0x1;
	/**
	 * The default 0x3F enables all levels. For example, setLevel(0x02) leaves only error output.
	 */
	private static int sLevel = LV | LD | LI | LW | LE | LA;
	private static String TAG = "welrevio";
    private static boolean isDisplayLog = true;

	public static void setDisplayLog(boolean isDisplayLog) {
		SGLog.isDisplayLog = isDisplayLog;
	}

	public static void setTag(String tag) {
		if (tag != null && tag.length() > 0)
			TAG = tag;
	}

	public static void setLevel(String levelText) {
		// Non-numeric text makes Integer.valueOf throw NumberFormatException before the range
		// check is reached.
		int level = Integer.valueOf(levelText);
		setLevel(level);
	}

	public static void setLevel(int level){
		// A level outside 0..0x3F is dropped without error and the old mask is kept.
		if (level >= 0x0 && level <= 0x3F) {
			sLevel = level;
		}
	}

	public static void v(String msg) {
		if ((sLevel & LV) > 0) {
			if(isDisplayLog){
				Log.v(TAG, msg);
			}
		}
	}

	public static void d(String msg) {
		if ((sLevel & LD) > 0) {
			if(isDisplayLog){
				Log.d(TAG, msg);
			}
		}
	}

	public static void i(String msg) {
		if ((sLevel & LI) > 0) {
			if(isDisplayLog){
				Log.i(TAG, msg);
			}
		}
	}

	public static void w(String msg) {
		if ((sLevel & LW) > 0) {
			if(isDisplayLog){
				Log.w(TAG, msg);
			}
		}
	}

	public static void e(String msg) {
		if ((sLevel & LE) > 0) {
			if(isDisplayLog){
				Log.e(TAG, msg);
			}
		}
	}

	/**
	 * The Throwable is handed to Log.e, so its stack trace is logged along with the message.
	 */
	public static void e(String msg, Throwable ex) {
		if ((sLevel & LE) > 0) {
			if(isDisplayLog){
				Log.e(TAG, msg, ex);
			}
		}
	}

}
