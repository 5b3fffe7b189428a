package com.zaltetra.heartintelligencehelp.activity.answers;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.common.Contants;

/**
 * 问题详情: A question to one teacher, opened with Contants.problem_id and Contants.answers_id.
 */
public class ProblemDetailSingleActivity extends BaseActivity {

    private String problem_id;
    private String answers_id;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_problem_detail_single;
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
        answers_id = getIntent().getStringExtra(Contants.answers_id);
    }
}
