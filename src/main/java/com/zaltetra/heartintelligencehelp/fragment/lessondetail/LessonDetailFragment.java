package com.zaltetra.heartintelligencehelp.fragment.lessondetail;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.activity.detail.LessonDetailActivity;
import com.zaltetra.heartintelligencehelp.base.AppBaseFragment;
import com.zaltetra.heartintelligencehelp.model.LessonDetailBean;

/**
 * The 详情 tab of LessonDetailActivity: the lesson's description from the host's lessonDetailBean.
 * It keeps the class_id it is built with in its arguments, so that a re-created fragment still has it.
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
        LessonDetailBean lessonDetailBean = ((LessonDetailActivity) getActivity()).getLessonDetailBean();
        if (lessonDetailBean == null) {
            return;
        }
        tv_content.setText(Html.fromHtml(lessonDetailBean.getData().getGoods_desc()));
    }
}
