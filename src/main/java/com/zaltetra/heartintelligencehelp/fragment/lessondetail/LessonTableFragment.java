/*
 * Lists the sections of the series held by the hosting LessonDetailActivity, numbering each row
 * from 1 and labelling it by item_type, and opens the matching play screen when a row is tapped.
 * initData reads the host's lessonDetailBean directly, so that bean must already be loaded when
 * initData runs. Before each screen starts, the whole section list is stored in IApplication, and
 * the tapped row's index travels in the intent.
 */
package com.zaltetra.heartintelligencehelp.fragment.lessondetail;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.activity.detail.LessonDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.lessonplay.MusicPlayDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.lessonplay.TextPicDetailDetailActivity;
import com.zaltetra.heartintelligencehelp.activity.detail.lessonplay.VideoPlayDetailActivity;
import com.zaltetra.heartintelligencehelp.adapter.myadapter.CommentAdapter;
import com.zaltetra.heartintelligencehelp.base.AppBaseFragment;
import com.zaltetra.heartintelligencehelp.base.IApplication;
import com.zaltetra.heartintelligencehelp.common.Contants;
import com.zaltetra.heartintelligencehelp.model.LessonTableBean;
import com.zaltetra.heartintelligencehelp.utils.StringUtils;

import java.util.List;

import recycle.BaseViewHolder;

/**
 * The 目录 tab of LessonDetailActivity: the series' sections. A tap hands the list to IApplication and
 * opens the section's play screen by item_type with goods_id (the section), lesson_id (the series)
 * and position, as MainActivity's learning popup does.
 */
public class LessonTableFragment extends AppBaseFragment {

    private RecyclerView recycle_view_table;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_lesson_table;
    }

    @Override
    public void initView(View rootView) {
        recycle_view_table = (RecyclerView) rootView.findViewById(R.id.recycle_view_table);
        recycle_view_table.setLayoutManager(new LinearLayoutManager(mContext));
        // Nested scrolling is switched off for this list, so it does not pass its scrolling to a
        // nested-scrolling parent.
        recycle_view_table.setNestedScrollingEnabled(false);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        final LessonDetailActivity activity = (LessonDetailActivity) getActivity();
        // With no detail loaded yet, no adapter is set and the list stays empty.
        if (activity.lessonDetailBean == null) {
            return;
        }
        // Captured as final so the click handler below can store this same list in IApplication,
        // which keeps the position extra pointing at the tapped row.
        final List<LessonTableBean> lessons = activity.lessonDetailBean.getData().getLessons();
        recycle_view_table.setAdapter(new CommentAdapter<LessonTableBean>(R.layout.item_lesson_table, lessons) {
            @Override
            public void setViewData(BaseViewHolder holder, LessonTableBean item, int position) {
                // Rows are numbered from one: the row at position 0 shows "1. " followed by the
                // section name.
                holder.setText(R.id.tv_lesson_name, (position + 1) + ". " + item.getGoods_name());
                String type = item.getItem_type();
                // Maps item_type "1", "2" and "3" to the three type labels, and any other value to
                // an empty label. item_type must not be null here, since equals is called on it.
                holder.setText(R.id.tv_lesson_type, type.equals("1") ? "图文" : type.equals("2") ? "视频" : type.equals("3") ? "音频" : "");
            }

            @Override
            public void setEvent(BaseViewHolder holder, final LessonTableBean item, final int position) {
                holder.setOnClickListener(R.id.ll_lesson, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A repeated quick tap is dropped, so one tap cannot open two play
                        // screens.
                        if (StringUtils.isFastDoubleClick()) {
                            return;
                        }
                        // The screen is chosen by the same item_type codes as the label. An
                        // unknown type returns before IApplication or any intent is touched, so
                        // tapping such a row does nothing.
                        Class<?> screen;
                        if (item.getItem_type().equals("1")) {
                            screen = TextPicDetailDetailActivity.class;
                        } else if (item.getItem_type().equals("2")) {
                            screen = VideoPlayDetailActivity.class;
                        } else if (item.getItem_type().equals("3")) {
                            screen = MusicPlayDetailActivity.class;
                        } else {
                            return;
                        }
                        // The full list is shared rather than just the tapped item. The position
                        // extra below is the tapped row's index in this same list.
                        IApplication.instance.setData(lessons);
                        Intent intent = new Intent(mContext, screen);
                        intent.putExtra(Contants.goods_id, item.getGoods_id());
                        intent.putExtra(Contants.lesson_id, activity.goods_id);
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                });
            }
        });
    }
}
