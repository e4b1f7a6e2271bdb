/*
 * Writes debug lines to the Android log under one fixed tag; init, release and trace do nothing.
 */
package com.dranotor.omegleclientcommon.logging;

import android.util.Log;

public class DebugLog {
	private static final String TAG = DebugLog.class.getSimpleName();

	public static void init() {

	}

	public static void release() {
	}

	public static void trace() {
	}

	public static void debug(String tag, String message) {
		// debug("Net", "up") logs "Net: up" under the tag "DebugLog#".
		Log.d(TAG + "#", tag + ": " + message);
	}
}
