/*
 * A confirm dialog set up by chained calls: construct it with a context, call builder() to inflate
 * the layout and create the Dialog, then set message, buttons and cancelability, then show().
 * Every setter and show() uses the views or the Dialog that builder() creates, so calling one
 * earlier throws a NullPointerException.
 */
package com.zaltetra.heartintelligencehelp.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltetra.heartintelligencehelp.R;

/**
 * A builder-style confirm dialog: a message and two buttons. Each button runs its listener
 * and then closes the dialog. Call builder() first.
 */
public class AlertDialog {

    private final Context context;
    private Dialog dialog;
    private TextView txtMsg;
    private TextView btnNeg;
    private TextView btnPos;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        // Inflated without a parent; setContentView below attaches it to the dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.view_alert_dialog, null);
        txtMsg = (TextView) view.findViewById(R.id.txt_msg);
        btnNeg = (TextView) view.findViewById(R.id.btn_neg);
        btnPos = (TextView) view.findViewById(R.id.btn_pos);
        dialog = new Dialog(context, R.style.dialogFullscreenStyle);
        dialog.setContentView(view);
        return this;
    }

    /**
     * Passed to the Dialog; false stops the back key from closing it.
     */
    public AlertDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        txtMsg.setText(msg);
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(btnNeg, text, listener);
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(btnPos, text, listener);
    }

    /**
     * Shared by both buttons: sets the label and wraps the listener so that the dialog closes
     * after it. The listener must not be null, because it is called without a check.
     */
    private AlertDialog setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs first, so it still sees the dialog open.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Closes the dialog without running either button's listener.
     */
    public void dissmiss() {
        dialog.dismiss();
    }
}
