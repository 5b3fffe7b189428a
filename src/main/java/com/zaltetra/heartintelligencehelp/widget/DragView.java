/*
 * Follows a touch in raw screen coordinates and moves the view by translation, not by layout, so
 * its layout position stays the same. The translation is clamped so the view stays inside the
 * parent's bounds. Movement starts only once the finger has passed the system touch slop; until
 * then the gesture counts as a tap, and ACTION_UP calls performClick.
 */
package com.zaltetra.heartintelligencehelp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * A floating image button the user can drag anywhere inside its parent; a tap without dragging
 * is a normal click.
 */
public class DragView extends ImageView {

    private float downX;
    private float downY;
    private boolean dragging;

    public DragView(Context context) {
        super(context);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                // Stops the parent, for example a scrolling container, from taking over the
                // gesture while the view is touched.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are used because translating the view shifts its own event
                // coordinates; downX and downY are reset after each move, so dx and dy are steps
                // per event.
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!dragging && Math.hypot(dx, dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    break;
                }
                dragging = true;
                View parent = (View) getParent();
                // A translation of -getLeft() puts the left edge at 0, and parent width minus
                // getRight() puts the right edge at the parent's right side, so the view cannot
                // leave the parent.
                setTranslationX(clamp(getTranslationX() + dx, -getLeft(), parent.getWidth() - getRight()));
                setTranslationY(clamp(getTranslationY() + dy, -getTop(), parent.getHeight() - getBottom()));
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                }
                break;
        }
        return true;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
