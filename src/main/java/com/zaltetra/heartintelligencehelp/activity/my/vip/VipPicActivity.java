package com.zaltetra.heartintelligencehelp.activity.my.vip;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.common.Contants;

/**
 * 会员海报: The VIP share picture, opened with Contants.vip_share_url.
 */
public class VipPicActivity extends BaseActivity {

    private String vip_share_url;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_vip_pic;
    }

    @Override
    public void initview() {
        setTitle(this, "会员海报");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        vip_share_url = getIntent().getStringExtra(Contants.vip_share_url);
    }
}
