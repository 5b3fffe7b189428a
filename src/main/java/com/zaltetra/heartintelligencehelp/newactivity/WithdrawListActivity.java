/*
 * Bare screen that only supplies its layout resource to BaseActivity; initview, initListener and
 * initData are all empty, so everything it shows comes from activity_withdraw_list.
 */
package com.zaltetra.heartintelligencehelp.newactivity;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;

public class WithdrawListActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_withdraw_list;
    }

    @Override
    public void initview() {
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }
}
