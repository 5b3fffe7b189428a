package com.zaltetra.heartintelligencehelp.activity.answers;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.common.Contants;

/**
 * 问题详情: A public question, opened with Contants.problem_id.
 */
public class ProblemDetailPublicActivity extends BaseActivity {

    private String problem_id;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_problem_detail_public;
    }

    @Override
    public void initview() {
        setTitle(this, "问题详情");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        problem_id = getIntent().getStringExtra(Contants.problem_id);
    }
}
