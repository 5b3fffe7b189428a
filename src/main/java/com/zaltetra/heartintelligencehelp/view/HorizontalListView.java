package com.zaltetra.heartintelligencehelp.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontally scrolling row that shows every view of a ListAdapter side by side and rebuilds
 * them when the adapter's data changes. Clicks are handled by the row views themselves.
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout row;
    private ListAdapter adapter;
    private boolean filling;
    private boolean changed;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }

        @Override
        public void onInvalidated() {
            fillRow();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillRow();
    }

    /** A data change reported while the row is being filled (an adapter's getView may report one) fills it again. */
    private void fillRow() {
        if (filling) {
            changed = true;
            return;
        }
        filling = true;
        do {
            changed = false;
            row.removeAllViews();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                row.addView(adapter.getView(i, null, row));
            }
        } while (changed);
        filling = false;
    }
}
