package com.zaltetra.heartintelligencehelp.activity.msg;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;

/**
 * 消息通知: The user's messages, opened from the home tab.
 */
public class MyMessageActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_message;
    }

    @Override
    public void initview() {
        setTitle(this, "消息通知");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }
}
