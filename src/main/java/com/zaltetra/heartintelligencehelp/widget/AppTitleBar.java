/*
 * Builds its three children in code: a 48dp back image pinned left, a title, and an action text
 * pinned right. The title fills the bar but is padded 56dp on each side, so its text centres on
 * the bar. The XML attributes are read only after the views exist. The action is hidden when its
 * text is empty, and the back image is shown by default. The getters hand out the child views so a
 * screen can set its own click listeners or text.
 */
package com.zaltetra.heartintelligencehelp.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltetra.heartintelligencehelp.R;

/**
 * Title bar: back arrow on the left (closes the activity unless the screen sets its own listener),
 * centred title and an optional text action on the right. XML attributes: barTitle, barAction,
 * barShowBack.
 */
public class AppTitleBar extends RelativeLayout {

    private ImageView back;
    private TextView title;
    private TextView action;

    public AppTitleBar(Context context) {
        this(context, null);
    }

    public AppTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.title_bar_color));

        // 14dp padding inside the 48dp-wide image leaves a 20dp area for the arrow; CENTER_INSIDE
        // fits the drawable into it without enlarging it.
        int padding = dp(14);
        back = new ImageView(context);
        back.setImageResource(R.drawable.title_back);
        back.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        back.setPadding(padding, padding, padding, padding);
        LayoutParams backParams = new LayoutParams(dp(48), LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(back, backParams);

        title = new TextView(context);
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setGravity(Gravity.CENTER);
        // The 56dp side padding is wider than the 48dp back area, so the centred text keeps clear
        // of the arrow, and long titles end in an ellipsis.
        title.setPadding(dp(56), 0, dp(56), 0);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(title, titleParams);

        action = new TextView(context);
        action.setTextColor(Color.parseColor("#333333"));
        action.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        action.setGravity(Gravity.CENTER);
        action.setPadding(dp(12), 0, dp(12), 0);
        LayoutParams actionParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        actionParams.addRule(ALIGN_PARENT_RIGHT);
        addView(action, actionParams);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AppTitleBar);
        title.setText(a.getString(R.styleable.AppTitleBar_barTitle));
        String actionText = a.getString(R.styleable.AppTitleBar_barAction);
        boolean showBack = a.getBoolean(R.styleable.AppTitleBar_barShowBack, true);
        // The TypedArray is recycled once the three values are read, so every read has to come
        // before this call.
        a.recycle();

        action.setText(actionText);
        // A null or empty barAction hides the action so it takes no room at the right edge;
        // setting text later through getAction does not make it visible again.
        action.setVisibility(TextUtils.isEmpty(actionText) ? GONE : VISIBLE);
        back.setVisibility(showBack ? VISIBLE : GONE);
        // The finish-on-tap default is set only when the context is an Activity; otherwise the
        // back image has no listener until a screen gives it one.
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
    }

    private int dp(int value) {
        // Adds 0.5 before truncating to round to the nearest pixel; for example, 14dp at density
        // 2.625 is 36.75 + 0.5 = 37.25, which becomes 37 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A screen that calls setOnClickListener on this view replaces the finish-on-tap listener set
     * in the constructor.
     */
    public View getBack() {
        return back;
    }

    public TextView getTitle() {
        return title;
    }

    public View getAction() {
        return action;
    }
}
