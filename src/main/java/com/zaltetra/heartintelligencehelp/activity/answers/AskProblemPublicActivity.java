package com.zaltetra.heartintelligencehelp.activity.answers;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;

/**
 * 提问: Asks a public question, opened from the find tab.
 */
public class AskProblemPublicActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_ask_problem_public;
    }

    @Override
    public void initview() {
        setTitle(this, "提问");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }
}
