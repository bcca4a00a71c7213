/*
 * Logs through android.util.Log only while debug is on.
 */
package com.dratedex.middleware;

import android.util.Log;

/**
 * 日志工具, switched by YW.setDebug
 */
public class YWLog {
	public static boolean debug = false;

	public static void d(String tag, String msg) {
		if (debug) {
			Log.d(tag, msg);
		}
	}
}
