/*
 * Shows the names of the materials attached to the section open in the hosting
 * MusicPlayDetailActivity, one row per CourseBean. Rows have no click behaviour, because setEvent
 * is left empty.
 */
package com.zaltetra.heartintelligencehelp.fragment.lessonplay;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.adapter.myadapter.CommentAdapter;
import com.zaltetra.heartintelligencehelp.base.AppBaseFragment;
import com.zaltetra.heartintelligencehelp.activity.detail.lessonplay.MusicPlayDetailActivity;
import com.zaltetra.heartintelligencehelp.model.CourseBean;

import recycle.BaseViewHolder;

/**
 * The 课件 tab of MusicPlayDetailActivity: the names of the section's materials, the host's attachList.
 */
public class LessonCourseFragment extends AppBaseFragment {

    private RecyclerView recycle_view_course;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_lesson_course;
    }

    @Override
    public void initView(View rootView) {
        recycle_view_course = (RecyclerView) rootView.findViewById(R.id.recycle_view_course);
        recycle_view_course.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // The host's list is fetched once, when initData runs, and handed to the adapter. The host
        // must be a MusicPlayDetailActivity, or this cast throws ClassCastException.
        recycle_view_course.setAdapter(new CommentAdapter<CourseBean>(R.layout.item_lesson_course,
                ((MusicPlayDetailActivity) getActivity()).getAttachList()) {
            @Override
            public void setViewData(BaseViewHolder holder, CourseBean item, int position) {
                // Only the material name is bound into each item_lesson_course row.
                holder.setText(R.id.tv_course_name, item.getName());
            }

            @Override
            public void setEvent(BaseViewHolder holder, CourseBean item, int position) {
            }
        });
    }
}
