package com.zaltetra.heartintelligencehelp.utils;

/**
 * Guards against double taps.
 */
public class StringUtils {

    private static long lastClickTime;

    /**
     * True when called again within 500 ms of the last accepted call.
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
