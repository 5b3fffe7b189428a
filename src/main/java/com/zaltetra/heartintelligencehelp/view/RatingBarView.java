/*
 * Draws five stars from one reused Path and fills each one with an orange clip in proportion to
 * the rating. onTouchEvent maps the touch x to a rating in half steps, and it redraws and calls
 * the listener only when the value changes. Drawing and touch use the same cell size, the smaller
 * of a fifth of the width and the full height, so the touch areas line up with the drawn stars.
 */
package com.zaltetra.heartintelligencehelp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars the user rates by touching, in half-star steps (0.5 to 5). It starts at
 * five stars and reports each change to its OnRatingChangeListener.
 */
public class RatingBarView extends View {

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private static final int STARS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float rating = STARS;
    private OnRatingChangeListener listener;

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each star cell is 32dp square, so the wanted size is five cells wide and one cell high
        // before the parent spec is applied.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STARS, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cells are square, so in a view wider than five heights the stars stay left-aligned and
        // the extra width stays blank.
        float cell = Math.min(getWidth() / (float) STARS, getHeight());
        float r = cell * 0.45f;
        for (int i = 0; i < STARS; i++) {
            star.reset();
            float cx = cell * i + cell / 2;
            float cy = getHeight() / 2f;
            // The ten points alternate between the outer radius (even p) and 0.4 of it (odd p).
            // They are 36 degrees apart and start straight up, at -90 degrees.
            for (int p = 0; p < 10; p++) {
                double angle = Math.PI / 5 * p - Math.PI / 2;
                float rr = p % 2 == 0 ? r : r * 0.4f;
                float x = cx + (float) (rr * Math.cos(angle));
                float y = cy + (float) (rr * Math.sin(angle));
                if (p == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
            paint.setColor(0xFFDDDDDD);
            canvas.drawPath(star, paint);
            // The filled share of star i; rating 3.5 gives 1 for stars 0 to 2, 0.5 for star 3 and
            // -0.5 for star 4, which is skipped.
            float filled = Math.min(1f, rating - i);
            if (filled > 0) {
                canvas.save();
                // The clip runs from the star's left edge (cx - r) across filled times its 2r
                // width, so a half star shows its left half in orange.
                canvas.clipRect(cx - r, 0, cx - r + 2 * r * filled, getHeight());
                paint.setColor(0xFFF5A623);
                canvas.drawPath(star, paint);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float cell = Math.min(getWidth() / (float) STARS, getHeight());
            // x is measured in half cells and rounded up, so a touch in the left half of a star
            // gives a half star and one in its right half a whole star; for example, x at 1.3
            // cells gives ceil(2.6) / 2 = 1.5.
            float value = (float) Math.ceil(event.getX() / cell * 2) / 2;
            // A touch at or left of x = 0 still rates 0.5, and a touch past the last star rates 5.
            value = Math.max(0.5f, Math.min(STARS, value));
            if (value != rating) {
                rating = value;
                invalidate();
                if (listener != null) {
                    listener.onRatingChange(rating);
                }
            }
        }
        // Returning true for every event, DOWN included, keeps the later MOVE events coming to
        // this view.
        return true;
    }
}
