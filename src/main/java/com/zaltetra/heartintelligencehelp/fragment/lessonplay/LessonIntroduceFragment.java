/*
 * Renders the section introduction from the hosting MusicPlayDetailActivity as HTML-styled text in
 * a single TextView. initData casts getActivity to that class, so the fragment works only inside
 * it.
 */
package com.zaltetra.heartintelligencehelp.fragment.lessonplay;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.AppBaseFragment;
import com.zaltetra.heartintelligencehelp.activity.detail.lessonplay.MusicPlayDetailActivity;

/**
 * The 简介 tab of MusicPlayDetailActivity: shows the host's goods_content (HTML) as text.
 */
public class LessonIntroduceFragment extends AppBaseFragment {

    private TextView tv_content;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_lesson_introduce;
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
        String content = ((MusicPlayDetailActivity) getActivity()).getGoods_content();
        // A null content leaves the TextView as the layout set it, instead of passing null to
        // Html.fromHtml.
        if (content != null) {
            tv_content.setText(Html.fromHtml(content));
        }
    }
}
