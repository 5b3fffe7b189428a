package com.zaltetra.heartintelligencehelp.activity.answers;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;

/**
 * 答主主页: A teacher's answer page, opened with the teacher's "master_id".
 */
public class AnswerMainActivity extends BaseActivity {

    private String master_id;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_answer_main;
    }

    @Override
    public void initview() {
        setTitle(this, "答主主页");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        master_id = getIntent().getStringExtra("master_id");
    }
}
