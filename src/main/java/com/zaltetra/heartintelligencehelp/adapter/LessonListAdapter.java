/*
 * Supplies a ListView with lesson rows from the list passed in. getView reuses a recycled row when
 * given one and writes every field again. It loads the cover through Glide and builds the learner
 * count and price as text.
 */
package com.zaltetra.heartintelligencehelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.model.LessonListBean;

import java.util.List;

/**
 * Lesson list rows (cover, name, description, lecturer, learner count, price) over the caller's list, shown live.
 */
public class LessonListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<LessonListBean.DataBeanX.DataBean> mList;

    public LessonListAdapter(Context context, List<LessonListBean.DataBeanX.DataBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public LessonListBean.DataBeanX.DataBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the returned row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lesson_list, parent, false);
        }
        // Values are joined as they come, with no number formatting; for example, subscribe_num 30
        // and price 9.9 show as 30人在学 and ￥9.9.
        LessonListBean.DataBeanX.DataBean item = getItem(position);
        // Glide shows default_image while the cover loads and when the load fails.
        Glide.with(mContext).load(item.getGoods_cover())
                .apply(new RequestOptions().placeholder(R.drawable.default_image).error(R.drawable.default_image))
                .into((ImageView) convertView.findViewById(R.id.iv_lesson_cover));
        ((TextView) convertView.findViewById(R.id.tv_lesson_name)).setText(item.getGoods_name());
        ((TextView) convertView.findViewById(R.id.tv_lesson_desc)).setText(item.getGoods_desc());
        ((TextView) convertView.findViewById(R.id.tv_teacher_name)).setText(item.getLecturer_name());
        ((TextView) convertView.findViewById(R.id.tv_study_person_num)).setText(item.getSubscribe_num() + "人在学");
        ((TextView) convertView.findViewById(R.id.tv_lesson_price)).setText("￥" + item.getPrice());
        return convertView;
    }
}
