package com.zaltetra.heartintelligencehelp.activity.information;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.common.Contants;

/**
 * 资讯详情: One news article, opened with Contants.zixun_id.
 */
public class InformationDetailActivity extends BaseActivity {

    private String zixun_id;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_information_detail;
    }

    @Override
    public void initview() {
        setTitle(this, "资讯详情");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        zixun_id = getIntent().getStringExtra(Contants.zixun_id);
    }
}
