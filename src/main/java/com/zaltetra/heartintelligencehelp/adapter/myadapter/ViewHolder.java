package com.zaltetra.heartintelligencehelp.adapter.myadapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.zaltetra.heartintelligencehelp.R;

/**
 * Row holder of {@link MyCommonAdapter}: stored as the row's tag, caches child lookups, and as a
 * click listener hands clicks with the row position to its {@link IAdapterClickBack} (if any).
 */
public class ViewHolder implements View.OnClickListener {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final IAdapterClickBack mClickBack;
    private final View mConvertView;
    private int mPosition;

    public ViewHolder(IAdapterClickBack clickBack, View convertView) {
        mClickBack = clickBack;
        mConvertView = convertView;
        convertView.setTag(this);
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    /** Clicks on that child go to the click-back. */
    public void setOnclickListener(int viewId) {
        getView(viewId).setOnClickListener(this);
    }

    /** Checked: green text in the green-outlined rounded background; unchecked: dark text, no background. */
    public void setMyChecked_bg(int viewId, boolean checked) {
        TextView view = (TextView) getView(viewId);
        view.setBackgroundResource(checked ? R.drawable.shape_attention_pre : 0);
        view.setTextColor(view.getResources().getColor(checked ? R.color.main_color : R.color.black_light4));
    }

    @Override
    public void onClick(View v) {
        if (mClickBack != null) {
            mClickBack.onClickBack(v, mPosition, this);
        }
    }
}
