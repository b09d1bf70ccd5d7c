/*
 * Logs to Android's Log under one shared tag, but only when two checks pass: the bit for the
 * call's severity is set in sLevel, and the global isDisplayLog switch is on. Tag, mask and switch
 * are static, so any setter call changes the output of every later call in the process. The
 * varargs overloads join their parts into one message before logging.
 */
package com.fenredor.common.utils;

import android.text.TextUtils;
import android.util.Log;

public class SGLog {
	private static final byte LV = 0x20;
	private static final byte LD = 0x10;
	private static final byte LI = 0x8;
	private static final byte LW = 0x4;
	private static final byte LE = 0x2;
	private static final byte LA = 0x1;

	/**
	 * The default mask 0x3F sets all six bits. Each bit works on its own, so a mask of 0x06 keeps
	 * only warn and error output.
	 */
	private static int sLevel = LV | LD | LI | LW | LE | LA;
	private static String TAG = "welrevio";
	private static boolean isDisplayLog = true;

	public static void setDisplayLog(boolean isDisplayLog) {
		SGLog.isDisplayLog = isDisplayLog;
	}

	public static void setTag(String tag) {
		// A null or empty tag is ignored, so the previous tag stays in effect.
		if (tag != null && tag.length() > 0)
			TAG = tag;
	}

	public static void setLevel(String levelText) {
		// Integer.valueOf throws NumberFormatException for non-numeric text such as "abc". The
		// text "48" parses to 0x30, which enables only verbose and debug.
		int level = Integer.valueOf(levelText);
		setLevel(level);
	}

	public static void setLevel(int level) {
		// Values outside 0..0x3F are ignored without any error, and the previous mask stays
		// active.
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
	public static void d( String ... msg) {
		if ((sLevel & LD) > 0) {
			if(isDisplayLog){
				// The parts are joined with a single space here, while the varargs w and e
				// overloads join with two spaces.
				Log.d(TAG, TextUtils.join(" ",msg));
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
	public static void w(String ... msg) {
		if ((sLevel & LW) > 0) {
			if(isDisplayLog){
				Log.w(TAG, TextUtils.join("  ", msg));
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
	public static void e(String ... msg) {
		if ((sLevel & LE) > 0) {
			if(isDisplayLog){
				Log.e(TAG, TextUtils.join("  ", msg));
			}
		}
	}
 
	public static void e(String msg, Throwable ex) {
		if ((sLevel & LE) > 0) {
			if(isDisplayLog){
				Log.e(TAG, msg, ex);
			}
		}
	}
}
