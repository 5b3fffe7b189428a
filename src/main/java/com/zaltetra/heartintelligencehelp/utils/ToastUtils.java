/*
 * Shows a short toast and ignores a null context; the application context is used, so the toast
 * holds no reference to an activity.
 */
package com.zaltetra.heartintelligencehelp.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtils {

    public static void showToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
