package com.zaltetra.heartintelligencehelp.activity.my;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;

/**
 * 我的收藏: The user's collected lessons, opened from the mine tab.
 */
public class MyCollectActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_collect;
    }

    @Override
    public void initview() {
        setTitle(this, "我的收藏");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }
}
