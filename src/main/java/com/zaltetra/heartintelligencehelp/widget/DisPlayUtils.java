package com.zaltetra.heartintelligencehelp.widget;

import android.content.res.Resources;

/**
 * Screen size helper.
 */
public class DisPlayUtils {

    /** The screen height in pixels. */
    public static int getHeightPx() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
