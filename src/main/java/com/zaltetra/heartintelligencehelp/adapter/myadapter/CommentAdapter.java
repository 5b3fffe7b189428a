package com.zaltetra.heartintelligencehelp.adapter.myadapter;

import android.support.annotation.LayoutRes;

import java.util.List;

import recycle.BaseQuickAdapter;
import recycle.BaseViewHolder;

/**
 * The app's one-layout RecyclerView adapter: each bind calls {@link #setViewData} and then
 * {@link #setEvent} with the row's data position.
 */
public abstract class CommentAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public CommentAdapter(@LayoutRes int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // No user adds header views, so the layout position is the data position.
        int position = helper.getLayoutPosition();
        setViewData(helper, item, position);
        setEvent(helper, item, position);
    }

    public abstract void setViewData(BaseViewHolder holder, T item, int position);

    public abstract void setEvent(BaseViewHolder holder, T item, int position);
}
