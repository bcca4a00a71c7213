package com.fentenix.utils;

import android.util.Log;

/**
 * Writes SDK messages to Android's log under the one tag FenteNix, at info, error or debug level.
 */
public final class SdkLogger {
    private static final String TAG = "FenteNix";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
