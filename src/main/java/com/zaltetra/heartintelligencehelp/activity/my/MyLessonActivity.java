package com.zaltetra.heartintelligencehelp.activity.my;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;

/**
 * 我的课程: The user's lessons, opened from the mine tab.
 */
public class MyLessonActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_lesson;
    }

    @Override
    public void initview() {
        setTitle(this, "我的课程");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }
}
