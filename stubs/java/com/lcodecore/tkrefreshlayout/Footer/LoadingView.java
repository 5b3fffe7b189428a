package com.lcodecore.tkrefreshlayout.Footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for TwinklingRefreshLayout's LoadingView footer, written for this app (the library is
 * not served here), with only the members the app calls: the line of text the refresh layout shows
 * below its content while more items load.
 */
public class LoadingView extends TextView {

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("正在加载...");
        setGravity(Gravity.CENTER);
        setTextColor(0xFF999999);
    }
}
