package com.zaltetra.heartintelligencehelp.fragment.lessondetail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.AppBaseFragment;

/**
 * The 详情 tab of LessonDetailActivity. It keeps the class_id it is built with (in its
 * arguments, so that a re-created fragment still has it) and shows it.
 */
public class LessonDetailFragment extends AppBaseFragment {

    private TextView tv_content;

    public LessonDetailFragment() {
    }

    public LessonDetailFragment(String class_id) {
        Bundle bundle = new Bundle();
        bundle.putString("class_id", class_id);
        setArguments(bundle);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_lesson_detail;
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
        tv_content.setText("课程分类：" + (getArguments() == null ? "" : getArguments().getString("class_id")));
    }
}
