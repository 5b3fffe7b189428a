package com.zaltetra.heartintelligencehelp.fragment.lessonplay;

import android.view.View;
import android.widget.TextView;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.AppBaseFragment;
import com.zaltetra.heartintelligencehelp.activity.detail.lessonplay.MusicPlayDetailActivity;

import java.util.List;

/**
 * The 课件 tab of MusicPlayDetailActivity: shows how many attachments the host's attachList holds.
 */
public class LessonCourseFragment extends AppBaseFragment {

    private TextView tv_content;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_lesson_course;
    }

    @Override
    public void initView(View rootView) {
        tv_content = (TextView) rootView.findViewById(R.id.tv_content);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        List<?> attachList = ((MusicPlayDetailActivity) getActivity()).getAttachList();
        tv_content.setText("共" + (attachList == null ? 0 : attachList.size()) + "个课件");
    }
}
