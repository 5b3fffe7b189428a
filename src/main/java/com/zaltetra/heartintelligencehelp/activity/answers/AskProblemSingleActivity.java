package com.zaltetra.heartintelligencehelp.activity.answers;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;

/**
 * 向老师提问: Asks one teacher a question, opened with "master_id" and "price".
 */
public class AskProblemSingleActivity extends BaseActivity {

    private String master_id;
    private String price;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_ask_problem_single;
    }

    @Override
    public void initview() {
        setTitle(this, "向老师提问");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        master_id = getIntent().getStringExtra("master_id");
        price = getIntent().getStringExtra("price");
    }
}
