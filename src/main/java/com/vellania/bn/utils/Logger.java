package com.vellania.bn.utils;

import android.util.Log;

/**
 * Debug logging for the SDK. Every call goes through the one switch below, so turning it off
 * silences the whole SDK.
 */
public class Logger {

	/** Logging switch; on by default, set it to false to silence the SDK. */
	public static boolean enabled = true;

	/**
	 * Log.d when enabled. A null tag or message is logged as "null" instead of throwing.
	 */
	public static void log(String tag, String msg) {
		if (enabled) {
			Log.d(String.valueOf(tag), String.valueOf(msg));
		}
	}

	/**
	 * Log.e when enabled.
	 */
	public static void logError(String tag, String msg) {
		if (enabled) {
			Log.e(String.valueOf(tag), String.valueOf(msg));
		}
	}
}
