package com.zaltetra.heartintelligencehelp.activity.teacher;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.common.Contants;

/**
 * 老师主页: A lecturer's home page, opened with Contants.lecturer_id.
 */
public class TeacherActivity extends BaseActivity {

    private String lecturer_id;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_teacher;
    }

    @Override
    public void initview() {
        setTitle(this, "老师主页");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        lecturer_id = getIntent().getStringExtra(Contants.lecturer_id);
    }
}
