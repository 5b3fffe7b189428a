package com.zaltetra.heartintelligencehelp.activity.my;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;

/**
 * 我的关注: The teachers the user follows, opened from the mine tab.
 */
public class MyAttentionActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_attention;
    }

    @Override
    public void initview() {
        setTitle(this, "我的关注");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }
}
