package com.zaltetra.heartintelligencehelp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one "loading" dialog of the app.
 */
public class DialogMaker {

    private static ProgressDialog progressDialog;
    private static Activity owner;

    /**
     * Shows a progress dialog with the message, replacing any one already showing.
     *
     * @return the dialog, or null when the activity is already finishing
     */
    public static Dialog showProgressDialog(Context context, String message, boolean cancelable) {
        dismissProgressDialog();
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity != null && activity.isFinishing()) {
            return null;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        owner = activity;
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Hides the dialog; does nothing when none is showing or its activity is gone.
     */
    public static void dismissProgressDialog() {
        if (progressDialog == null) {
            return;
        }
        boolean windowGone = owner != null && owner.isDestroyed();
        if (!windowGone && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window was already detached
            }
        }
        progressDialog = null;
        owner = null;
    }
}
