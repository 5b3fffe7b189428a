package com.zaltetra.heartintelligencehelp.activity.my;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;

/**
 * 修改密码: Last step of the password change,
 * opened with the "phone" and the checked "sms" code.
 */
public class UpdatePwdFinishActivity extends BaseActivity {

    private String phone;
    private String sms;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_update_pwd_finish;
    }

    @Override
    public void initview() {
        setTitle(this, "修改密码");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        phone = getIntent().getStringExtra("phone");
        sms = getIntent().getStringExtra("sms");
    }
}
