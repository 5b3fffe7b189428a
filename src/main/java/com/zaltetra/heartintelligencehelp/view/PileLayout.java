/*
 * Measures every child with the parent's specs, then adds up their widths. Each visible child
 * after the first adds only the part that is not overlapped. onLayout places the children left to
 * right using the same step, so onMeasure and onLayout must keep the same w - w / 3 formula, or
 * the measured width and the placed children will disagree. GONE children take no space in either
 * pass.
 */
package com.zaltetra.heartintelligencehelp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children (learner avatars) out in one row, each one overlapping the one before it
 * by a third of its width.
 */
public class PileLayout extends ViewGroup {

    public PileLayout(Context context) {
        super(context);
    }

    public PileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            // The first visible child counts in full and each later one adds two thirds, with
            // integer division; for example, three 90px children give 90 + 60 + 60 = 210.
            width += width == 0 ? w : w - w / 3;
            height = Math.max(height, child.getMeasuredHeight());
        }
        // resolveSize lets an exact or at-most parent spec override or cap the summed size,
        // padding included.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            child.layout(left, getPaddingTop(), left + w, getPaddingTop() + child.getMeasuredHeight());
            // The advance matches onMeasure, so the next child covers the last third of this one;
            // later children are drawn later and so lie on top.
            left += w - w / 3;
        }
    }
}
