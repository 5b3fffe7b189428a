package com.zaltetra.heartintelligencehelp.view;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager that takes the height of its current page (set with resetHeight), so it can sit
 * inside a ScrollView. When the page view is not known it takes the tallest page.
 */
public class CustomViewPager extends ViewPager {

    private int current;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resetHeight(int position) {
        current = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass lets the ViewPager add its pages; the second uses the page height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View page = null;
        if (getAdapter() instanceof FragmentPagerAdapter && current < getAdapter().getCount()) {
            page = ((FragmentPagerAdapter) getAdapter()).getItem(current).getView();
        }
        if (page != null && page.getParent() != this) {
            page = null;
        }
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (page != null && child != page) {
                continue;
            }
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
