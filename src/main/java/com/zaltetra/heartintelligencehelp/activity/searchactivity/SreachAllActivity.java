package com.zaltetra.heartintelligencehelp.activity.searchactivity;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;

/**
 * 搜索: Search, opened from the home tab.
 */
public class SreachAllActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sreach_all;
    }

    @Override
    public void initview() {
        setTitle(this, "搜索");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }
}
