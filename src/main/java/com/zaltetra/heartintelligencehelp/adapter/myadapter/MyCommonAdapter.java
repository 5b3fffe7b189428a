/*
 * Generic ListView adapter that keeps its own copy of the data and inflates one layout per row.
 * getView reuses a recycled row's tagged holder, or inflates a new row, builds its holder and
 * calls setEvent once. On every bind it then stores the position and calls setListener and
 * setViewData. update replaces the data, and updateItemView rebinds one visible row in place.
 */
package com.zaltetra.heartintelligencehelp.adapter.myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public abstract class MyCommonAdapter<T> extends BaseAdapter {
    /**
     * Entries are copied in by the constructor and update, so later changes to the caller's list
     * show only after update.
     */
    private List<T> mDataList = new ArrayList<>();
    private int mLayoutId;
    private LayoutInflater mInflater ;


    /**
     * constructor
     *
     * @param context    context
     * @param layoutId   layoutId
     * @param dataList   resource
     */
    public MyCommonAdapter(Context context, int layoutId, List<T> dataList) {
        super();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        this.mLayoutId = layoutId;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int position) {
        if(position >=0 && position <getCount() ){
            return mDataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        // A recycled row is expected to carry its holder as its tag, so inflation and setEvent run
        // only for new rows.
        if(convertView != null){
            holder = (ViewHolder) convertView.getTag();
        }else {
            convertView = mInflater.inflate(mLayoutId,parent,false);
            holder = getViewHolder(convertView);
            setEvent(holder,convertView);
        }
        // Set on every bind because a recycled holder may have served another row.
        holder.setPosition(position);
        setListener(holder, convertView);
        T item = getItem(position);
        setViewData(holder, item, position);
        return convertView;

    }


    protected void setEvent(ViewHolder holder, View convertView) {
    }


    /**
     * Override to supply a holder subclass.
     */
    protected ViewHolder getViewHolder(View convertView) {
        return new ViewHolder(null,convertView);
    }

    public abstract void setViewData(ViewHolder holder, T item, int position);

    public abstract void setListener(ViewHolder holder, View convertView);

    public void update(List<T> dataList) {
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    /**
     *  只更新ListView中的某个Item
     */
    public void updateItemView(final int posi, ListView listView)
    {
        final int firstPosi = listView.getFirstVisiblePosition();

        // Maps the data position to a child index, e.g. posi 7 with first visible 5 gives child 2;
        // rows above the screen are skipped, and rows below it get a null child, which ends the
        // update.
        if(posi - firstPosi >= 0){
            View view = listView.getChildAt(posi - firstPosi); // 得到需要更新的item的view
            if (view == null) {
                return;
            }
            ViewHolder holder = (ViewHolder) view.getTag(); // 从View中取得holder
            T item = mDataList.get(posi);
            setViewData(holder,item,posi);
        }

    }
}
