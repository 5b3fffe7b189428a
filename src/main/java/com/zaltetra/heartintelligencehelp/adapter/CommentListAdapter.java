/*
 * Backs a ListView of evaluations. The count and every row read the list passed in, so changes to
 * that list appear once the owner calls notifyDataSetChanged. getView reuses a recycled row when
 * it is given one and rebinds every field each time, so no old value stays in a reused row.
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
import com.zaltetra.heartintelligencehelp.model.CommentBean;

import java.util.List;

/**
 * Lesson evaluation rows (avatar, nickname, time, score, text) over the caller's list, shown live.
 */
public class CommentListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<CommentBean> mList;

    public CommentListAdapter(Context context, List<CommentBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CommentBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so an id does not stay with its item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is given. No holder caches the children, so each bind
        // looks them up again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment_list, parent, false);
        }
        // Fields are written as they come; for example, a score of 5 shows as 5分.
        CommentBean item = getItem(position);
        // The avatar is cropped to a circle, and the default head shows while it loads and when
        // the load fails.
        Glide.with(mContext).load(item.getAvatar())
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.head_default_me).error(R.drawable.head_default_me))
                .into((ImageView) convertView.findViewById(R.id.iv_comment_avatar));
        ((TextView) convertView.findViewById(R.id.tv_comment_name)).setText(item.getNickname());
        ((TextView) convertView.findViewById(R.id.tv_comment_time)).setText(item.getCreated_at());
        ((TextView) convertView.findViewById(R.id.tv_comment_score)).setText(item.getScore() + "分");
        ((TextView) convertView.findViewById(R.id.tv_comment_content)).setText(item.getContent());
        return convertView;
    }
}
