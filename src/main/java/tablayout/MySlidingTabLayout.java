/*
 * Builds a row of TextView tabs inside a horizontal scroll view and keeps it in step with a
 * ViewPager. setViewPager must come first: it creates one tab per title and registers a page
 * listener, and setCurrentTab relies on the pager it stores. Taps and page changes both end in
 * select, which records currentTab, recolours the texts, scrolls the tab toward the centre and
 * invalidates so onDraw repaints the underline under the new tab.
 */
package tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontal strip of tab titles bound to a ViewPager: tapping a tab turns the pager, turning
 * the pager selects the tab. The selected tab is green with a line under it. Tabs share the
 * width when they fit and scroll sideways when they do not.
 */
public class MySlidingTabLayout extends HorizontalScrollView {

    private static final int SELECTED_COLOR = 0xFF2BB673;
    private static final int NORMAL_COLOR = 0xFF333333;

    private final LinearLayout tabs;
    private final Paint indicatorPaint = new Paint();
    private ViewPager viewPager;
    private int currentTab;

    public MySlidingTabLayout(Context context) {
        this(context, null);
    }

    public MySlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the inner row to the visible width when the tabs are narrower,
        // and the weight of 1 each tab gets then shares that extra width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Without this the scroll view skips onDraw and the underline is never painted.
        setWillNotDraw(false);
        indicatorPaint.setColor(SELECTED_COLOR);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager, String[] titles) {
        this.viewPager = viewPager;
        tabs.removeAllViews();
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setTextSize(15);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(position);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    public void setCurrentTab(int position) {
        // Changing the pager item also fires onPageSelected, so select can run twice for one tap;
        // both runs set the same state.
        viewPager.setCurrentItem(position);
        select(position);
    }

    private void select(int position) {
        currentTab = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
        }
        View tab = tabs.getChildAt(position);
        if (tab != null) {
            // Centres the tab: a 100 px tab at left 400 in a 360 px view scrolls to 400 - 130 =
            // 270, showing 270 to 630 around the tab's middle at 450.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(currentTab);
        if (tab != null) {
            float height = 2 * getResources().getDisplayMetrics().density;
            // The underline is 2 dp tall on the bottom edge and spans only the text area, leaving
            // out the 15 dp side padding of each tab.
            canvas.drawRect(tab.getLeft() + tab.getPaddingLeft(), getHeight() - height,
                    tab.getRight() - tab.getPaddingRight(), getHeight(), indicatorPaint);
        }
    }
}
