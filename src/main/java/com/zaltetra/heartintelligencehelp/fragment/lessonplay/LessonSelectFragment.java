/*
 * Lists the sections of the course open in the hosting MusicPlayDetailActivity and switches the
 * host to a tapped section. The switch works through shared state: the click writes goods_id and
 * position into public fields of the host and then calls its requestData. The list shown is the
 * host's lessonlist as it stands when initData runs.
 */
package com.zaltetra.heartintelligencehelp.fragment.lessonplay;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.adapter.myadapter.CommentAdapter;
import com.zaltetra.heartintelligencehelp.base.AppBaseFragment;
import com.zaltetra.heartintelligencehelp.activity.detail.lessonplay.MusicPlayDetailActivity;
import com.zaltetra.heartintelligencehelp.model.LessonTableBean;
import com.zaltetra.heartintelligencehelp.utils.StringUtils;

import recycle.BaseViewHolder;

/**
 * The 选集 tab of MusicPlayDetailActivity: the course's sections (the host's lessonlist); a tap makes
 * the host load and play that section.
 */
public class LessonSelectFragment extends AppBaseFragment {

    private RecyclerView recycle_view_select;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_lesson_select;
    }

    @Override
    public void initView(View rootView) {
        recycle_view_select = (RecyclerView) rootView.findViewById(R.id.recycle_view_select);
        recycle_view_select.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        final MusicPlayDetailActivity activity = (MusicPlayDetailActivity) getActivity();
        recycle_view_select.setAdapter(new CommentAdapter<LessonTableBean>(R.layout.item_lesson_table, activity.lessonlist) {
            @Override
            public void setViewData(BaseViewHolder holder, LessonTableBean item, int position) {
                // Numbering starts at one, so the row at position 2 shows "3. " plus the section
                // name. Unlike the series table, no type label is set here.
                holder.setText(R.id.tv_lesson_name, (position + 1) + ". " + item.getGoods_name());
            }

            @Override
            public void setEvent(BaseViewHolder holder, final LessonTableBean item, final int position) {
                holder.setOnClickListener(R.id.ll_lesson, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A repeated quick tap is dropped, so one tap cannot call requestData
                        // twice.
                        if (StringUtils.isFastDoubleClick()) {
                            return;
                        }
                        // The order matters: both fields are set on the host before requestData is
                        // called.
                        activity.goods_id = item.getGoods_id();
                        activity.position = position;
                        activity.requestData();
                    }
                });
            }
        });
    }
}
