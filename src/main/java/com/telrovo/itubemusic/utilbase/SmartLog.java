/*
 * Static wrappers that send app messages to android.util.Log at debug, info, error or verbose
 * level, using one default tag when none is given.
 */
package com.telrovo.itubemusic.utilbase;

import android.util.Log;

/**
 * Logging facade over android.util.Log; set ENABLED to false to silence the app's logs.
 */
public class SmartLog {

	private static final String TAG = "iTubeMusic";
	/**
	 * A constant, so with false every check below fails and all the calls do nothing.
	 */
	private static final boolean ENABLED = true;

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (ENABLED) {
			// String.valueOf turns a null message into "null" before it reaches Log.
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (ENABLED) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (ENABLED) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void e(Exception ex) {
		logError(TAG, ex);
	}

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void log(String tag, String msg) {
		if (ENABLED) {
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void logError(String tag, Exception ex) {
		if (ENABLED) {
			// The exception goes in as the third argument, so its stack trace is logged as well.
			Log.e(tag, String.valueOf(ex), ex);
		}
	}
}
