package com.zaltetra.heartintelligencehelp.fragment.lessonplay;

import android.view.View;
import android.widget.TextView;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.AppBaseFragment;
import com.zaltetra.heartintelligencehelp.activity.detail.lessonplay.MusicPlayDetailActivity;

/**
 * The 选集 tab of MusicPlayDetailActivity: shows how many sections the host's lessonlist holds.
 */
public class LessonSelectFragment extends AppBaseFragment {

    private TextView tv_content;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_lesson_select;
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
        tv_content.setText("共" + ((MusicPlayDetailActivity) getActivity()).lessonlist.size() + "节");
    }
}
