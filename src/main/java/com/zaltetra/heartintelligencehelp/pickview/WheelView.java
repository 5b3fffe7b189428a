/*
 * Draws the adapter's items as rows of fixed height around the view's vertical centre, and the row
 * nearest the centre is the current item. Position is kept as initPosition plus totalScrollY in
 * pixels. A finger drag changes totalScrollY directly, while a fling hands it to an
 * InertiaTimerTask repeated every 5 ms on one background thread. The handler brings redraw and
 * settle requests back to the main thread. Settling rounds totalScrollY to a whole row and then
 * reports getCurrentItem() to the listener. With isLoop the index wraps around the item count;
 * without it, drags are clamped to the first and last item.
 */
package com.zaltetra.heartintelligencehelp.pickview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A picker wheel: shows the items of a WheelAdapter in a vertical wheel (the centre one is the
 * selection), scrolls with the finger, keeps going after a fling (InertiaTimerTask) and then
 * settles on the nearest item and reports it to its OnItemSelectedListener.
 */
public class WheelView extends View {

    /**
     * The number of rows the default height fits; onDraw paints one more row above and one below.
     */
    private static final int VISIBLE_ITEMS = 5;

    /** 1000 redraws, 2000 settles on the nearest item. */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The handler is bound to the main looper, so invalidate and settle run on the UI
            // thread whichever thread sends the message; onTouchEvent sends 2000 itself.
            if (msg.what == 1000) {
                invalidate();
            } else if (msg.what == 2000) {
                settle();
            }
        }
    };

    /** Scroll offset in pixels from the item at initPosition. */
    float totalScrollY;
    /**
     * Height of one row in pixels, 44 dp as set in the constructor; every conversion between
     * scroll offset and rows multiplies or divides by it.
     */
    float itemHeight;
    /**
     * Index shown at the centre while totalScrollY is 0; setCurrentItem sets it and zeroes the
     * offset.
     */
    int initPosition;
    boolean isLoop = true;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One background thread for the inertia task; future holds the current schedule so that a
     * touch or a new fling can stop it.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> future;
    private final GestureDetector gestureDetector;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Text is 18 dp and rows are 44 dp, both scaled to pixels by the screen density.
        paint.setTextSize(18 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = 44 * density;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous finger position minus the current one, so dragging
                // upward raises totalScrollY and brings later items to the centre. clamp stops the
                // non-cyclic wheel at its ends.
                totalScrollY = clamp(totalScrollY + distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Stops an earlier fling first so its task does not keep moving the wheel
                // alongside the new one.
                cancelFuture();
                // Starts at once and repeats 5 ms after each run ends, using the fling's vertical
                // velocity.
                future = executor.scheduleWithFixedDelay(new InertiaTimerTask(WheelView.this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /** Whether the items go round (the default) or the wheel stops at the first and last item. */
    public void setCyclic(boolean cyclic) {
        isLoop = cyclic;
        invalidate();
    }

    public void setCurrentItem(int index) {
        // No range check: the index is used as given, and getCurrentItem later wraps or clamps it.
        initPosition = index;
        totalScrollY = 0;
        invalidate();
    }

    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // Rounds the offset to whole rows: with itemHeight 50, initPosition 2 and totalScrollY
        // -150, the index is 2 + (-3) = -1.
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        // Java's % keeps the sign, so the cyclic case adds count and takes % again, and with 10
        // items -1 becomes 9. The non-cyclic case clamps -1 to 0.
        return isLoop ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
    }

    int getItemsCount() {
        // No adapter counts as no items, which makes drawing and selection do nothing.
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    void cancelFuture() {
        if (future != null) {
            // cancel(true) also interrupts a run that is in progress.
            future.cancel(true);
            future = null;
        }
    }

    private float clamp(float scrollY) {
        if (isLoop) {
            return scrollY;
        }
        // Keeps the offset between the first item at the centre and the last one: with 10 items,
        // initPosition 2 and itemHeight 50, the range is -100 to 350. With no items, the upper
        // bound falls below the lower one and the result is the lower bound.
        return Math.max(-initPosition * itemHeight, Math.min((getItemsCount() - 1 - initPosition) * itemHeight, scrollY));
    }

    private void settle() {
        // Snaps to the nearest whole row: an offset of 130 with itemHeight 50 rounds 2.6 to 3 and
        // becomes 150.
        totalScrollY = Math.round(totalScrollY / itemHeight) * itemHeight;
        invalidate();
        // Reports only when a listener is set and there is an item to report.
        if (onItemSelectedListener != null && getItemsCount() > 0) {
            onItemSelectedListener.onItemSelected(getCurrentItem());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the width offered and asks for five rows of height; resolveSize lets an exact or
        // smaller limit from the parent override that.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Index of the row nearest the centre, not yet wrapped, which keeps row positions
        // continuous when the cyclic index wraps.
        int centre = initPosition + Math.round(totalScrollY / itemHeight);
        float centreY = getHeight() / 2f;
        // k runs from -3 to 3: the five visible rows plus one beyond each edge, for rows scrolled
        // partly into view.
        for (int k = -VISIBLE_ITEMS / 2 - 1; k <= VISIBLE_ITEMS / 2 + 1; k++) {
            int index = centre + k;
            if (isLoop) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // The row position uses the unwrapped index, so a row's y changes smoothly with
            // totalScrollY; the row at initPosition sits at the centre when the offset is 0.
            float y = centreY + (centre + k - initPosition) * itemHeight - totalScrollY;
            paint.setColor(k == 0 ? 0xFF333333 : 0xFFAAAAAA);
            Object item = adapter.getItem(index);
            // IPickerViewData items supply their own label, and any other item is shown through
            // String.valueOf.
            String text = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            // Shifts the baseline by half of ascent plus descent so the text is centred on y
            // rather than standing on it.
            canvas.drawText(text, getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector first; its result for an up event tells whether the
        // detector handled it, as it does after a fling.
        boolean flung = gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            cancelFuture();
            // A touch stops any inertia, and the parent is asked not to take over the gesture,
            // which would otherwise cut off a vertical drag inside a scrolling parent.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (!flung && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            // Without a fling, the wheel settles as soon as the finger lifts or the gesture is
            // cancelled.
            handler.sendEmptyMessage(2000);
        }
        // Consumes every event, so the wheel receives the whole gesture.
        return true;
    }
}
