package com.zaltetra.heartintelligencehelp.activity.my;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;

/**
 * 个人资料: The user's profile, opened from the mine tab.
 */
public class PersonCenterActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_person_center;
    }

    @Override
    public void initview() {
        setTitle(this, "个人资料");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }
}
