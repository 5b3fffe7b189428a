package com.zaltetra.heartintelligencehelp.utils;

import android.content.Context;

/**
 * Small settings store in SharedPreferences.
 */
public class SpUtils {

    private static final String NAME = "config";

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * @return the stored value, or null when absent
     */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
    }
}
