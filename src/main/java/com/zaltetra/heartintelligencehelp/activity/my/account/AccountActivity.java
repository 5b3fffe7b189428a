package com.zaltetra.heartintelligencehelp.activity.my.account;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;

/**
 * 我的账户: Account page, opened from the mine tab.
 */
public class AccountActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_account;
    }

    @Override
    public void initview() {
        setTitle(this, "我的账户");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }
}
