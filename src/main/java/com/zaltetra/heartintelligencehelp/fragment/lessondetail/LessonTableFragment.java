package com.zaltetra.heartintelligencehelp.fragment.lessondetail;

import android.view.View;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.AppBaseFragment;

/**
 * The 目录 tab of LessonDetailActivity; its caller hands it no data, so it shows a plain page.
 */
public class LessonTableFragment extends AppBaseFragment {

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_lesson_table;
    }

    @Override
    public void initView(View rootView) {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }
}
