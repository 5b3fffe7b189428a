package com.zaltetra.heartintelligencehelp.activity.answers;

import com.zaltetra.heartintelligencehelp.common.Contants;

/**
 * 问题详情: A question to one teacher, opened with Contants.problem_id and Contants.answers_id:
 * the public question's screen, showing only the answer that answers_id names.
 */
public class ProblemDetailSingleActivity extends ProblemDetailPublicActivity {

    private String answers_id;

    @Override
    public void initData() {
        answers_id = getIntent().getStringExtra(Contants.answers_id);
        super.initData();
    }

    @Override
    protected void putIds() {
        super.putIds();
        map.put(Contants.answers_id, answers_id);
    }
}
