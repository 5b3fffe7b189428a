/*
 * Draws a grid of category names in which only the cell whose position equals mLastPosition gets
 * the highlighted look. setLastPosition only stores the value, so the caller must notify the
 * adapter for the grid to redraw.
 */
package com.zaltetra.heartintelligencehelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.model.CategoryBean;

import java.util.List;

/**
 * Grid adapter of lesson categories (the caller's list, shown live); the cell at the last
 * position set is highlighted.
 */
public class LessonCategoryAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<CategoryBean> mList;
    /**
     * Starts at 0, so the first category is highlighted until the caller sets another position. A
     * value outside the list highlights no cell.
     */
    private int mLastPosition;

    public LessonCategoryAdapter(Context context, List<CategoryBean> list) {
        mContext = context;
        mList = list;
    }

    public void setLastPosition(int lastPosition) {
        mLastPosition = lastPosition;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CategoryBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lesson_category, parent, false);
        }
        TextView tv_category_name = (TextView) convertView.findViewById(R.id.tv_category_name);
        tv_category_name.setText(getItem(position).getClass_name());
        // Both branches set the background and the color. This matters because a recycled cell may
        // still carry the highlight from another position.
        boolean selected = position == mLastPosition;
        tv_category_name.setBackgroundResource(selected ? R.drawable.shape_attention_pre : R.drawable.shape_attention_gray);
        tv_category_name.setTextColor(mContext.getResources().getColor(selected ? R.color.main_color : R.color.black_light4));
        return convertView;
    }
}
