/*
 * Turns a typed keyword into an EventBus post. initview puts the results fragment into
 * fl_search_result, and each button tap trims the field and posts the keyword unless it is empty.
 * The activity holds no reference to the fragment, so the keyword reaches it only through that
 * post.
 */
package com.zaltetra.heartintelligencehelp.activity.searchactivity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.fragment.searchfragment.SearchResultClassFragment;
import com.zaltetra.heartintelligencehelp.model.SearchEventBeanAll;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索: Search, opened from the home tab. A search field, a search button and the course results
 * (SearchResultClassFragment), which load when a search is posted for their page, 2.
 */
public class SreachAllActivity extends BaseActivity {

    private EditText et_search;
    private TextView tv_search;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sreach_all;
    }

    @Override
    public void initview() {
        setTitle(this, "搜索");
        et_search = (EditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        // After the activity is recreated, the fragment manager restores the fragment already in
        // the container, so adding only when the container is empty avoids a second results
        // fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_search_result) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_search_result, new SearchResultClassFragment()).commit();
        }
    }

    @Override
    public void initListener() {
        // The activity is the listener, and onClick handles this one button, so it does not check
        // the view id.
        tv_search.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // Trimming first means a query of only spaces counts as empty and gets the prompt instead
        // of a post.
        String key = et_search.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            ToastUtils.showToast(mContext, "请输入搜索内容");
            return;
        }
        // Each tap posts again, even when the key is the same as last time.
        EventBus.getDefault().post(new SearchEventBeanAll(2, key));
    }
}
