package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for TwinklingRefreshLayout, written for this app (the library is not served here), with
 * only the members the app calls. A FrameLayout around its one content child from the layout file.
 * Pulling the content down from its top (or, with load-more enabled, up from its bottom) by more than
 * the header height starts a refresh (a load-more): the header (footer) shows, the content makes room
 * for it and the listener is called, until finishRefreshing (finishLoadmore).
 */
public class TwinklingRefreshLayout extends FrameLayout {

    private View content;
    private View header;
    private View footer;
    private OnRefreshListener listener;
    private boolean enableLoadmore = true;
    private boolean busy;
    private final int slop;
    private final int trigger;
    private float downY;
    private boolean dragging;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
    }

    public void setHeaderView(View header) {
        removeView(this.header);
        this.header = header;
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, trigger, Gravity.TOP));
    }

    public void setBottomView(View footer) {
        removeView(this.footer);
        this.footer = footer;
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, trigger, Gravity.BOTTOM));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void finishRefreshing() {
        finish(header);
    }

    public void finishLoadmore() {
        finish(footer);
    }

    private void finish(View view) {
        busy = false;
        if (view != null) {
            view.setVisibility(GONE);
        }
        content.setTranslationY(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragging = startsDrag(ev.getY() - downY);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Taken when no child wants the touch, so the pull is still seen here.
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = dragging || startsDrag(dy);
                if (dragging) {
                    content.setTranslationY(dy / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging && dy / 2 >= trigger && listener != null) {
                    start(header, trigger);
                    listener.onRefresh(this);
                } else if (dragging && -dy / 2 >= trigger && listener != null) {
                    start(footer, -trigger);
                    listener.onLoadMore(this);
                } else if (!busy) {
                    content.setTranslationY(0);
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (!busy) {
                    content.setTranslationY(0);
                }
                dragging = false;
                break;
        }
        return true;
    }

    /** A pull down from the top, or up from the bottom with load-more enabled, past the touch slop. */
    private boolean startsDrag(float dy) {
        return !busy && content != null
                && (dy > slop && !canScroll(content, -1) || dy < -slop && enableLoadmore && !canScroll(content, 1));
    }

    private void start(View view, int translation) {
        busy = true;
        content.setTranslationY(translation);
        if (view != null) {
            view.setVisibility(VISIBLE);
            view.bringToFront();
        }
    }

    /** Whether the view, or a visible view inside it, can still scroll that way (-1 up, 1 down). */
    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Called on the main thread once a pull passes the header (footer) height. */
    public interface OnRefreshListener {

        void onRefresh(TwinklingRefreshLayout refreshLayout);

        void onLoadMore(TwinklingRefreshLayout refreshLayout);
    }
}
