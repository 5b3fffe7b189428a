package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for TwinklingRefreshLayout's SinaRefreshView header, written for this app (the library
 * is not served here), with only the members the app calls: the line of text the refresh layout
 * shows above its content while a refresh runs.
 */
public class SinaRefreshView extends TextView {

    public SinaRefreshView(Context context) {
        this(context, null);
    }

    public SinaRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("正在刷新...");
        setGravity(Gravity.CENTER);
        setTextColor(0xFF999999);
    }
}
