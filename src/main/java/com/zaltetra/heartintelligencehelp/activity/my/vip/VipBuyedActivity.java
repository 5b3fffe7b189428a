package com.zaltetra.heartintelligencehelp.activity.my.vip;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;

/**
 * 我的会员: The user's VIP membership.
 */
public class VipBuyedActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_vip_buyed;
    }

    @Override
    public void initview() {
        setTitle(this, "我的会员");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }
}
