/*
 * Logs info and debug lines under one tag; d turns any object, including null, into text.
 */
package com.bramelio.plugin.log;

import android.util.Log;

/**
 * 插件日志
 */
public final class LogUtils {
	private static final String TAG = "BramelioPlugin";

	public static void i(String message) {
		Log.i(TAG, message);
	}

	public static void d(Object message) {
		Log.d(TAG, String.valueOf(message));
	}
}
