package com.zaltetra.heartintelligencehelp.activity.activeactivity;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;

/**
 * 活动报名: The sign-up form of an activity, opened with "active_id".
 */
public class SignFormBodyActivity extends BaseActivity {

    private String active_id;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sign_form_body;
    }

    @Override
    public void initview() {
        setTitle(this, "活动报名");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        active_id = getIntent().getStringExtra("active_id");
    }
}
