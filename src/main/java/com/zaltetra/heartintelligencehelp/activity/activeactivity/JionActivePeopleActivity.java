/*
 * Shows a paged, pull-to-refresh list of the people signed up for one activity, whose id arrives
 * in the "active_id" intent extra. initData loads page 1, a swipe goes back to page 1 and replaces
 * the rows, and the adapter's load-more callback moves mPage forward and appends. Every load goes
 * through reuquestData. It fills the shared request map and hands the reply to callbacks that use
 * isRefresh and the page they were sent for to replace, append, show the empty placeholder or roll
 * mPage back. mPage is the one piece of state that all three paths read and write.
 */
package com.zaltetra.heartintelligencehelp.activity.activeactivity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.adapter.myadapter.CommentAdapter;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.UserActiveListBean;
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

public class JionActivePeopleActivity extends BaseActivity {
    /**
     * Stays null when the extra is missing; it is sent as the "id" parameter of every page
     * request.
     */
    String id;
    SwipeRefreshLayout swipe_layout;
    LoadingLayout loading;
    RecyclerView recycle_view;
    /**
     * Page number of the latest request, 1-based. Refresh sets it to 1, load-more raises it before
     * sending, and a refused or failed load-more lowers it again.
     */
    int mPage = 1;
    CommentAdapter<UserActiveListBean.DataBeanX.DataBean> commentAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_jion_active_people;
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
        if (getIntent().getStringExtra("active_id") != null) {
            id = getIntent().getStringExtra("active_id");
        }
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        loading = (LoadingLayout) findViewById(R.id.loading);
        recycle_view = (RecyclerView) findViewById(R.id.recycle_view);
        swipe_layout.setColorScheme(R.color.main_color);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off and mPage reset so that the reply is treated as a
                // fresh first page.
                commentAdapter.setEnableLoadMore(false);
                mPage = 1;
                reuquestData(mPage, true);
            }
        });
        // The adapter starts with no data; rows come only from setNewData or addData in the
        // request callbacks.
        commentAdapter = new CommentAdapter<UserActiveListBean.DataBeanX.DataBean>(R.layout.item_active_user,
                null) {
            @Override
            public void setViewData(BaseViewHolder holder, UserActiveListBean.DataBeanX.DataBean item, int position) {
                // The avatar comes from the nested member object, while the name and sign-up time
                // are read from the row itself.
                holder.setGlideCircleImageView(R.id.item_iv_icon, item.getMember().getAvatar(), mContext);
                holder.setText(R.id.item_tv_name, "" + item.getName());
                holder.setText(R.id.item_tv_join_time, "" + item.getSign_up_at());
            }

            @Override
            public void setEvent(BaseViewHolder holder, UserActiveListBean.DataBeanX.DataBean item, int position) {

            }
        };
        recycle_view.setLayoutManager(new LinearLayoutManager(mContext));
        recycle_view.setAdapter(commentAdapter);
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // mPage is raised before the request so that the callback can compare it with the
                // page it was sent for.
                mPage++;
                commentAdapter.setEnableLoadMore(true);
                reuquestData(mPage, false);
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        mPage = 1;
        reuquestData(mPage, true);
    }

    /**
     * page is 1-based. When isRefresh is true the adapter content is replaced; when false the
     * results are appended. Both callbacks stop the refresh spinner first, unless they drop a
     * load-more reply that a refresh has overtaken.
     */
    private void reuquestData(final int page, final boolean isRefresh) {
        // The shared map is cleared first so that parameters from an earlier request are not sent
        // again.
        UserModel userModel = HttpUtils.readUser(mContext);
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("id", id);
        map.put("page", String.valueOf(page));
        okhttpRequestManager.requestAsyn("api/activity/user", OkhttpRequestManager.TYPE_GET, map, new OkhttpRequestManager.ReqCallBack<String>() {

            @Override
            public void onReqSuccess(String result) {
                // A load-more reply overtaken by a pull-to-refresh (which put mPage back to 1)
                // is dropped.
                if (!isRefresh && page != mPage) {
                    return;
                }
                swipe_layout.setRefreshing(false);
                // The content view is shown before parsing, so a later showEmpty in this callback
                // still takes over.
                loading.showContent();
                LogUtils.d("线下课名单" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        UserActiveListBean bean = JsonUtils.parse(result, UserActiveListBean.class);
                        if (isRefresh) {
                            mPage = 1;
                            // An empty first page clears the adapter and shows the empty
                            // placeholder instead of a blank list.
                            if (bean.getData().getData().size() == 0) {
                                commentAdapter.setNewData(null);
                                if (loading != null) {
                                    loading.setEmptyImage(R.drawable.blank_zwt);
                                    loading.showEmpty();
                                }
                            } else {
                                // An end-of-list footer added by an earlier empty load-more page
                                // is taken off before the fresh rows are shown.
                                if (commentAdapter.getFooterViewsCount() > 0) {
                                    commentAdapter.removeAllFooterView();
                                }
                                commentAdapter.removeAllFooterView();
                                commentAdapter.setNewData(bean.getData().getData());
                            }
                        } else {
                            if (bean.getData().getData().size() > 0) {
                                commentAdapter.addData(bean.getData().getData());
                            }
                            // An empty page marks the end of the list. For example, if page 3
                            // comes back with no rows, a footer is added, load-more is switched
                            // off and mPage stays at 3. A non-empty page calls loadMoreComplete so
                            // that the adapter can ask for the next one.
                            if (bean.getData().getData().size() <= 0) {
                                View footer = getLayoutInflater().inflate(R.layout.footterview, (ViewGroup) recycle_view.getParent(), false);
                                commentAdapter.addFooterView(footer);
                                commentAdapter.setEnableLoadMore(false);
                            } else {
                                commentAdapter.loadMoreComplete();
                            }
                        }
                    } else if (!isRefresh) {
                        // A refused load-more keeps the rows and asks for the same page next time.
                        mPage--;
                        commentAdapter.loadMoreComplete();
                    } else {
                        // A refused refresh shows the empty placeholder.
                        loading.setEmptyImage(R.drawable.blank_zwt);
                        loading.showEmpty();
                    }
                } catch (JSONException e) {
                    ToastUtils.showToast(mContext, "服务器数据异常");
                    if (!isRefresh) {
                        // Unparseable JSON is handled like a refused page. A load-more for page 4
                        // puts mPage back to 3, so the next scroll asks for 4 again, while a
                        // refresh only shows the toast.
                        mPage--;
                        commentAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                if (!isRefresh && page != mPage) {
                    return;
                }
                LogUtils.i("线下课名单", errorMsg);
                // A failure always stops the spinner. For a refresh, it also shows the empty
                // placeholder, because there is no valid first page.
                swipe_layout.setRefreshing(false);
                // A failed load-more keeps the rows and asks for the same page next time.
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
