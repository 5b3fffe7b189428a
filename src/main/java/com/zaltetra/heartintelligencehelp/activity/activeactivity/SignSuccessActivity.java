package com.zaltetra.heartintelligencehelp.activity.activeactivity;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;

/**
 * 报名成功: Shown after a sign-up, opened with "active_id".
 */
public class SignSuccessActivity extends BaseActivity {

    private String active_id;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sign_success;
    }

    @Override
    public void initview() {
        setTitle(this, "报名成功");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        active_id = getIntent().getStringExtra("active_id");
    }
}
