/*
 * Writes to logcat at debug, info and error level, under the fixed app tag or a given one. Tag and
 * message both pass through String.valueOf.
 */
package com.zaltetra.heartintelligencehelp.utils;

import android.util.Log;

/**
 * Logcat helpers; null messages are logged as "null".
 */
public class LogUtils {

    private static final String TAG = "HeartIntelligence";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        // A null tag is logged under "null" as well.
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }
}
