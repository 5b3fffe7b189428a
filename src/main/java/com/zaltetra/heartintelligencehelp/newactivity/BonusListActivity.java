/*
 * Shows a paged, pull-to-refresh list of account entries fetched from api/agent/accountList, each
 * row giving serial number, creation time, type text, note and price. mPage is shared between the
 * swipe refresh, the adapter's load-more callback and the response handlers: a refresh resets it
 * to 1 and replaces the rows, while a load-more raises it and appends. initData loads the first
 * page. A load-more that is refused, fails or returns bad JSON rolls the counter back. An empty
 * page ends paging by adding a footer and disabling load-more.
 */
package com.zaltetra.heartintelligencehelp.newactivity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.adapter.myadapter.CommentAdapter;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.beannew.AcountBeans;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;
import com.zaltetra.heartintelligencehelp.widget.AppTitleBar;

import layout.LoadingLayout;

import org.json.JSONException;
import org.json.JSONObject;

import recycle.BaseQuickAdapter;
import recycle.BaseViewHolder;

/**
 * 功能：奖金明细
 */

public class BonusListActivity extends BaseActivity {
    SwipeRefreshLayout swipe_layout;

    LoadingLayout loading;
    RecyclerView recycle_view;
    CommentAdapter<AcountBeans.DataBeanX.ListBean.DataBean> commentAdapter;
    /**
     * Number of the page last requested; starts at 1 and is set back to 1 by every refresh.
     */
    int mPage = 1;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_bonus_list;
    }

    @Override
    public void initview() {
        mAppTitleBar = (AppTitleBar) findViewById(R.id.app_title_bar);
        mAppTitleBar.getBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        loading = (LoadingLayout) findViewById(R.id.loading);
        recycle_view = (RecyclerView) findViewById(R.id.recycle_view);
        swipe_layout.setColorScheme(R.color.main_color);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off before page 1 is requested again; nothing in the
                // refresh path turns it back on, only the load-more listener calls
                // setEnableLoadMore(true).
                commentAdapter.setEnableLoadMore(false);
                mPage = 1;
                requestData(mPage, true);
            }
        });
        // Built with no rows. setViewData fills each row's five text views from its entry, and
        // setEvent is empty, so rows react to no taps.
        commentAdapter = new CommentAdapter<AcountBeans.DataBeanX.ListBean.DataBean>(R.layout.bonus_item_layout, null) {
            @Override
            public void setViewData(BaseViewHolder holder, AcountBeans.DataBeanX.ListBean.DataBean item, int position) {
                holder.setText(R.id.item_tv_number,item.getSn());
                holder.setText(R.id.item_tv_time,item.getCreated_at());
                holder.setText(R.id.tv_title, item.getType_str());
                holder.setText(R.id.tv_content, item.getNote());
                holder.setText(R.id.tv_account, item.getPrice());
            }

            @Override
            public void setEvent(BaseViewHolder holder, AcountBeans.DataBeanX.ListBean.DataBean item, int position) {

            }
        };
        recycle_view.setLayoutManager(new LinearLayoutManager(mContext));
        recycle_view.setAdapter(commentAdapter);
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The counter moves before the request: with page 2 shown, mPage becomes 3 and
                // page 3 is requested.
                mPage++;
                commentAdapter.setEnableLoadMore(true);
                requestData(mPage, false);
            }
        });

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        mPage = 1;
        requestData(mPage, true);
    }
    /**
     * Sends the token and page number as a form post; isRefresh picks between replacing the list
     * with the result and appending to it.
     */
    private void requestData(int page, final boolean isRefresh) {
        UserModel userModel = HttpUtils.readUser(mContext);
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("page", String.valueOf(page));
        okhttpRequestManager.requestAsyn("api/agent/accountList", OkhttpRequestManager.TYPE_POST_FORM, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // The refresh spinner stops and the content view is shown on any reply, before
                // parsing, so even a refused or malformed response ends the refresh animation.
                swipe_layout.setRefreshing(false);
                loading.showContent();
                LogUtils.d("POST 奖金明细" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if(state == 0){
                        AcountBeans acountBeans = JsonUtils.parse(result, AcountBeans.class);
                        if (isRefresh) {
                            //刷新
                            mPage = 1;
                            // An empty first page clears the rows and swaps in the empty image;
                            // loading is null-checked here.
                            if (acountBeans.getData().getList().getData().size() == 0) {
                                //暂无数据
                                commentAdapter.setNewData(null);
                                if (loading != null) {
                                    loading.setEmptyImage(R.drawable.blank_zwt);
                                    loading.showEmpty();
                                }
                            } else {
                                // A footer left by an earlier end of list is removed so the fresh
                                // first page does not show it.
                                if(commentAdapter.getFooterViewsCount()>0){
                                    commentAdapter.removeAllFooterView();
                                }
                                commentAdapter.removeAllFooterView();
                                commentAdapter.setNewData(acountBeans.getData().getList().getData());
                            }
                        } else {
                            //加载更多
                            if (acountBeans.getData().getList().getData().size() > 0) {
                                commentAdapter.addData(acountBeans.getData().getList().getData());
                            }
                            // An empty page marks the end: a footer is added below the rows and
                            // load-more is turned off, so one extra empty request always follows
                            // the last full page. A non-empty page calls loadMoreComplete so the
                            // adapter can ask for more again.
                            if (acountBeans.getData().getList().getData().size() <= 0) {
                                View footer = getLayoutInflater().inflate(R.layout.footterview_white,
                                        (ViewGroup) recycle_view.getParent(), false);
                                commentAdapter.addFooterView(footer);
                                commentAdapter.setEnableLoadMore(false);
                            } else {
                                commentAdapter.loadMoreComplete();
                            }
                        }
                    }else if (!isRefresh) {
                        // A refused load-more keeps the rows and asks for the same page next time.
                        mPage--;
                        commentAdapter.loadMoreComplete();
                    }else{
                        // A refused refresh shows the empty image; the adapter's rows are not
                        // cleared in this branch.
                        loading.setEmptyImage(R.drawable.blank_zwt);
                        loading.showEmpty();
                    }
                } catch (JSONException e) {
                    // Bad JSON is reported with a toast. For a load-more the page counter goes
                    // back, for example from 3 to 2, so the next scroll asks for page 3 again.
                    ToastUtils.showToast(mContext, "POST 奖金明细数据异常");
                    if (!isRefresh) {
                        mPage--;
                        commentAdapter.loadMoreComplete();
                    }
                }


            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("POST 奖金明细列表", errorMsg);
                swipe_layout.setRefreshing(false);
                // On a failed request the spinner stops; a failed load-more keeps the rows and asks
                // for the same page next time, a failed refresh shows the empty image.
                if (!isRefresh) {
                    mPage--;
                    commentAdapter.loadMoreComplete();
                } else if (loading != null) {
                    loading.setEmptyImage(R.drawable.blank_zwt);
                    loading.showEmpty();
                }
            }
        });
    }
}
