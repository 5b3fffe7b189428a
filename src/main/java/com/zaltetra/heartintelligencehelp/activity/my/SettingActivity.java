package com.zaltetra.heartintelligencehelp.activity.my;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;

/**
 * 设置: Settings, opened from the mine tab.
 */
public class SettingActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initview() {
        setTitle(this, "设置");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }
}
