package com.zaltetra.heartintelligencehelp.activity.answers;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.myfg.TopicFragment;

/**
 * 问答: The question list, opened from the home tab with the int "radio" (0, the latest
 * questions): the find tab's 问答 page (TopicFragment) on a screen of its own.
 */
public class ProblemAnswerActivity extends BaseActivity {

    private int radio;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_problem_answer;
    }

    @Override
    public void initview() {
        setTitle(this, "问答");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        radio = getIntent().getIntExtra("radio", 0);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new TopicFragment()).commit();
    }
}
