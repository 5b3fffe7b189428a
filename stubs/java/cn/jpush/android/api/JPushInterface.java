package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush client's JPushInterface, written for this app (the JPush push service
 * cannot be had here), with only the members the app calls. There is no push server to register
 * with, so the device never gets a registration id and the lifecycle calls have nothing to report.
 */
public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** Empty: without a push server the device is never registered. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
