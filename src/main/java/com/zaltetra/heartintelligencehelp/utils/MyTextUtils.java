/*
 * Reads the text of TextViews and EditTexts with surrounding whitespace trimmed, so isEtEmpty is
 * true for an input holding only spaces.
 */
package com.zaltetra.heartintelligencehelp.utils;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Trimmed text of inputs and labels.
 */
public class MyTextUtils {

    public static String getText(TextView textView) {
        return textView.getText().toString().trim();
    }

    public static String getEtText(EditText editText) {
        // Behaves the same as getText, since EditText is a TextView.
        return editText.getText().toString().trim();
    }

    public static boolean isEtEmpty(EditText editText) {
        return TextUtils.isEmpty(getEtText(editText));
    }
}
