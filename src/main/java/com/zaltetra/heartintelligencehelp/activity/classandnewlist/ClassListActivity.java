package com.zaltetra.heartintelligencehelp.activity.classandnewlist;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;

/**
 * 更多课程: More lessons of one class, opened with "class_id".
 */
public class ClassListActivity extends BaseActivity {

    private String class_id;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_class_list;
    }

    @Override
    public void initview() {
        setTitle(this, "更多课程");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        class_id = getIntent().getStringExtra("class_id");
    }
}
