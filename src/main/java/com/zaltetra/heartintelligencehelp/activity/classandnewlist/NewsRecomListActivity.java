package com.zaltetra.heartintelligencehelp.activity.classandnewlist;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;

/**
 * 相关资讯: News related to one class, opened with "class_id".
 */
public class NewsRecomListActivity extends BaseActivity {

    private String class_id;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_news_recom_list;
    }

    @Override
    public void initview() {
        setTitle(this, "相关资讯");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        class_id = getIntent().getStringExtra("class_id");
    }
}
