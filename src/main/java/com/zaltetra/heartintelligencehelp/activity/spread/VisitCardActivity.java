package com.zaltetra.heartintelligencehelp.activity.spread;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;

/**
 * 我的名片: The user's spread card, opened with "spread_id" and "coinnum".
 */
public class VisitCardActivity extends BaseActivity {

    private String spread_id;
    private String coinnum;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_visit_card;
    }

    @Override
    public void initview() {
        setTitle(this, "我的名片");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        spread_id = getIntent().getStringExtra("spread_id");
        coinnum = getIntent().getStringExtra("coinnum");
    }
}
