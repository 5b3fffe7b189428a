package com.zaltetra.heartintelligencehelp.activity.detail.lessonplay;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.common.Contants;

/**
 * 详情: One text section of a course, opened with
 * Contants.goods_id (section), Contants.lesson_id (course) and the int "position".
 */
public class TextPicDetailDetailActivity extends BaseActivity {

    private String goods_id;
    private String lesson_id;
    private int position;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_text_pic_detail_detail;
    }

    @Override
    public void initview() {
        setTitle(this, "详情");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        goods_id = getIntent().getStringExtra(Contants.goods_id);
        lesson_id = getIntent().getStringExtra(Contants.lesson_id);
        position = getIntent().getIntExtra("position", 0);
    }
}
