package com.zaltetra.heartintelligencehelp.adapter.listadapter;

import android.content.Context;
import android.view.View;

import com.zaltetra.heartintelligencehelp.adapter.myadapter.IAdapterClickBack;
import com.zaltetra.heartintelligencehelp.adapter.myadapter.MyCommonAdapter;
import com.zaltetra.heartintelligencehelp.adapter.myadapter.ViewHolder;

import java.util.List;

/**
 * List adapter that keeps one selected item; its row holders report clicks to
 * {@link #onClickBack}, which subclasses implement.
 */
public abstract class SelectableAdapter<T> extends MyCommonAdapter<T> implements IAdapterClickBack {

    /** Selection modes; only single selection is used. */
    public enum ESelectMode {
        SINGLE
    }

    private T mSelect;

    public SelectableAdapter(Context context, int layoutId, List<T> dataList, ESelectMode mode) {
        super(context, layoutId, dataList);
    }

    @Override
    protected ViewHolder getViewHolder(View convertView) {
        return new ViewHolder(this, convertView);
    }

    /** The selected item, or null. */
    public T getSelect() {
        return mSelect;
    }

    public boolean isSelect(T item) {
        return item.equals(mSelect);
    }

    /** Makes item the selection and redraws the rows. */
    public void doSelect(T item) {
        mSelect = item;
        notifyDataSetChanged();
    }

    /** Drops the selection (the items stay). */
    public void clear() {
        mSelect = null;
    }
}
