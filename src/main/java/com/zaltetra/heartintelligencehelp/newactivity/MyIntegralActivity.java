/*
 * Builds a vertical RecyclerView from five identical BaseBean(1, "") entries rendered with
 * item_layout_integral. The adapter's setViewData and setEvent bodies are empty, so every row
 * shows the layout exactly as inflated and has no click handling. No request is made: initListener
 * and initData have empty bodies, and the screen is fully built in initview.
 */
package com.zaltetra.heartintelligencehelp.newactivity;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.adapter.myadapter.CommentAdapter;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.model.BaseBean;
import com.zaltetra.heartintelligencehelp.widget.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

import recycle.BaseViewHolder;

public class MyIntegralActivity extends BaseActivity {

    CommentAdapter<BaseBean> commentAdapter;
    RecyclerView recycle_view;
    NestedScrollView scroll_view;
    WebView mWebView;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_integral;
    }

    @Override
    public void initview() {
        mAppTitleBar = (AppTitleBar) findViewById(R.id.app_title_bar);
        scroll_view = (NestedScrollView) findViewById(R.id.scroll_view);
        mAppTitleBar.getBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recycle_view = (RecyclerView) findViewById(R.id.recycle_view);
        // The row count equals the list size, so these five add calls give exactly five rows.
        List<BaseBean> list = new ArrayList<>();
        list.add(new BaseBean(1,""));
        list.add(new BaseBean(1,""));
        list.add(new BaseBean(1,""));
        list.add(new BaseBean(1,""));
        list.add(new BaseBean(1,""));
        // With empty bind and event methods, item and position are ignored and every row looks the
        // same.
        commentAdapter = new CommentAdapter<BaseBean>(R.layout.item_layout_integral,list) {
            @Override
            public void setViewData(BaseViewHolder viewHolder, BaseBean item, int position) {

            }

            @Override
            public void setEvent(BaseViewHolder viewHolder, BaseBean item, int position) {

            }
        };
        // A LinearLayoutManager stacks the rows vertically.
        recycle_view.setLayoutManager(new LinearLayoutManager(mContext));
        recycle_view.setAdapter(commentAdapter);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }
}
