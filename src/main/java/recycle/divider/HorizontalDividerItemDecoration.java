/*
 * Reserves and paints a horizontal divider under the rows of a RecyclerView. getItemOffsets opens
 * a gap as tall as the drawable below each row that hasDivider accepts, and onDraw paints the
 * drawable into that same gap for each attached child, so both must agree on which rows get one.
 * The Builder loads the drawable from a resource id, and build() hands over whatever drawable the
 * last drawable() call set.
 */
package recycle.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a drawable (at its intrinsic height) below every row of a vertical RecyclerView except
 * the last one. Built with {@code new Builder(context).drawable(R.drawable.x).build()}.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;

    private HorizontalDividerItemDecoration(Drawable divider) {
        mDivider = divider;
    }

    private boolean hasDivider(View view, RecyclerView parent, RecyclerView.State state) {
        // Compares the row's adapter position with the count from State: with 5 items, positions 0
        // to 3 pass and 4 fails, so the last row gets neither gap nor line.
        return parent.getChildAdapterPosition(view) < state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent, state) ? mDivider.getIntrinsicHeight() : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the bottom margin places the line in the offset gap rather than over the
            // margin, and the translation makes it follow a row while the item animator moves it.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            mDivider.setBounds(left, top, right, top + mDivider.getIntrinsicHeight());
            mDivider.draw(c);
        }
    }

    public static class Builder {
        private final Context mContext;
        private Drawable mDivider;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder drawable(@DrawableRes int drawableId) {
            mDivider = ContextCompat.getDrawable(mContext, drawableId);
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(mDivider);
        }
    }
}
