package com.zaltetra.heartintelligencehelp.activity.answers;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;

/**
 * 我的问答: The user's questions and answers, opened from the mine tab.
 */
public class MyAnswersActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_answers;
    }

    @Override
    public void initview() {
        setTitle(this, "我的问答");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }
}
