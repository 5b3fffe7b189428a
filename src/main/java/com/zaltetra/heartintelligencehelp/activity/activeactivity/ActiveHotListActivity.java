/*
 * Shows a paged list of activities fetched from "api/activity/index", where pull-to-refresh
 * reloads page 1 and reaching the list end asks for the next page. initview wires the title bar,
 * the swipe layout and an anonymous CommentAdapter that binds each row and opens
 * ActiveDetailActivity on tap, and initData starts the first load. mPage is shared by the refresh
 * and load-more listeners and by the reply callbacks. Load-more raises it before asking, a failed
 * or refused page lowers it again, and a load-more reply whose page no longer matches it is
 * ignored.
 */
package com.zaltetra.heartintelligencehelp.activity.activeactivity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.adapter.myadapter.CommentAdapter;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.ActiveListBean;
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

public class ActiveHotListActivity extends BaseActivity {

    SwipeRefreshLayout swipe_layout;
    LoadingLayout loading;
    RecyclerView recycle_view;
    CommentAdapter<ActiveListBean.DataBeanX.DataBean> commentAdapter;

    /**
     * Page last asked for. It starts at 1 and is reset to 1 by initData, by a swipe and by every
     * refresh reply. Each load-more raises it by one, and a failed or refused load-more lowers it
     * again so the next scroll asks for the same page.
     */
    int mPage = 1;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_active_hot;
    }

    @Override
    public void initview() {
        mAppTitleBar = ((AppTitleBar) findViewById(R.id.app_title_bar));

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
                // Load-more is switched off before page 1 is asked for, so a scroll-end request is
                // not started while the refresh is under way.
                commentAdapter.setEnableLoadMore(false);
                mPage = 1;
                reuquestData(mPage, true);
            }
        });

        commentAdapter = new CommentAdapter<ActiveListBean.DataBeanX.DataBean>(R.layout.item_list_active_layout, null) {
            @Override
            public void setViewData(BaseViewHolder holder, final ActiveListBean.DataBeanX.DataBean item, int position) {
                holder.setText(R.id.item_iv_active_name, item.getTitle());
                // The time line joins the start and end values around the character 至, e.g. "A至B".
                holder.setText(R.id.item_tv_active_time, item.getActivity_start_at() + "至" + item.getActivity_end_at());
                holder.setText(R.id.item_tv_active_address, item.getAddress());
                holder.setText(R.id.item_tv_sign_number, item.getMember_count() + "人已报名");
                holder.setGlideImageView(R.id.item_iv_active_icon, item.getCover(), mContext);


                // "pending" and "end" get fixed labels, and "progressing" shows whether the user
                // signed up (is_sign of 1). Any other status sets no text here.
                if (item.getStatus().equals("pending")) {
                    holder.setText(R.id.tv_join_status, "未开始");
                }
                if (item.getStatus().equals("end")) {
                    holder.setText(R.id.tv_join_status, "已结束");
                }
                if (item.getStatus().equals("progressing")) {
                    if (item.getIs_sign() == 1) {
                        holder.setText(R.id.tv_join_status, "已报名");
                    } else {
                        holder.setText(R.id.tv_join_status, "未报名");
                    }
                }

                // This is an exact string match: only a price of "0.00" shows
                // item_tv_active_is_pay, so "0" or "0.0" would hide it.
                if (item.getPrice().equals("0.00")) {
                    holder.setVisible(R.id.item_tv_active_is_pay, true);
                } else {
                    holder.setVisible(R.id.item_tv_active_is_pay, false);
                }
            }

            @Override
            public void setEvent(BaseViewHolder holder, final ActiveListBean.DataBeanX.DataBean item, int position) {
                holder.setOnClickListener(R.id.rl_parent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ActiveDetailActivity.class);
                        LogUtils.d("传过去的ID:" + item.getId());
                        // The id is sent as a String extra under "active_id".
                        intent.putExtra("active_id", String.valueOf(item.getId()));
                        startActivity(intent);
                    }
                });
            }
        };
        recycle_view.setLayoutManager(new LinearLayoutManager(mContext));
        recycle_view.setAdapter(commentAdapter);

        // mPage is raised before the request is made, so the reply's page check compares against
        // the page that was just asked for.
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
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
     * Builds the query from the stored user's api_token and the page number and sends a GET.
     * isRefresh decides whether the reply replaces the list or appends to it; for example, a swipe
     * asks for page 1, and two later scrolls ask for pages 2 and 3.
     */
    private void reuquestData(final int page, final boolean isRefresh) {
        UserModel userModel = HttpUtils.readUser(mContext);
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("page", String.valueOf(page));
        okhttpRequestManager.requestAsyn("api/activity/index", OkhttpRequestManager.TYPE_GET, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // A load-more reply overtaken by a pull-to-refresh (which put mPage back to 1)
                // is dropped.
                if (!isRefresh && page != mPage) {
                    return;
                }
                // The spinner stops and the content view shows before parsing, so a reply that
                // fails to parse still leaves the content view up.
                swipe_layout.setRefreshing(false);
                loading.showContent();
                LogUtils.d("GET线下课列表\n" + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("state");
                    // Only state 0 touches the list. Any other state shows the empty view on a
                    // refresh; a refused load-more keeps the rows and asks for the same page next
                    // time.
                    if (code == 0) {
                        ActiveListBean bean = JsonUtils.parse(result, ActiveListBean.class);
                        if (isRefresh) {
                            // This sets the counter back to the first page even if a load-more
                            // raised it in the meantime. For example, if a load-more set mPage to
                            // 3 and the refresh reply then arrives, mPage becomes 1, and the late
                            // page-3 reply fails the page check and is dropped.
                            mPage = 1;
                            // An empty first page clears the rows and shows the blank placeholder
                            // instead of the list.
                            if (bean.getData().getData().size() == 0) {
                                commentAdapter.setNewData(null);
                                if (loading != null) {
                                    loading.setEmptyImage(R.drawable.blank_zwt);
                                    loading.showEmpty();
                                }

                            } else {


                                // Footers are removed before the new rows are set, so a refreshed
                                // list does not keep the end-of-list footer that an earlier empty
                                // load-more added.
                                if (commentAdapter.getFooterViewsCount() > 0) {
                                    commentAdapter.removeAllFooterView();
                                }
                                commentAdapter.removeAllFooterView();
                                commentAdapter.setNewData(bean.getData().getData());
                            }
                        } else {
                            // An empty page on load-more adds the end footer and switches
                            // load-more off, leaving mPage on that empty page. A non-empty page
                            // calls loadMoreComplete so the next scroll can trigger another
                            // request.
                            if (bean.getData().getData().size() > 0) {
                                commentAdapter.addData(bean.getData().getData());
                            }
                            if (bean.getData().getData().size() <= 0) {
                                View footer = getLayoutInflater().inflate(R.layout.footterview, (ViewGroup) recycle_view.getParent(), false);
                                commentAdapter.addFooterView(footer);
                                commentAdapter.setEnableLoadMore(false);
                            } else {
                                commentAdapter.loadMoreComplete();
                            }
                        }
                    } else if (!isRefresh) {
                        mPage--;
                        commentAdapter.loadMoreComplete();
                    } else {

                        loading.setEmptyImage(R.drawable.blank_zwt);
                        loading.showEmpty();
                    }


                } catch (JSONException e) {
                    // Only a JSONException is caught here. On a load-more, the same rollback as
                    // for a refused page applies.
                    ToastUtils.showToast(mContext, "线下课列表数据异常");
                    if (!isRefresh) {
                        mPage--;
                        commentAdapter.loadMoreComplete();
                    }
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                // The same staleness check as in the success path stops an overtaken load-more
                // failure from lowering mPage.
                if (!isRefresh && page != mPage) {
                    return;
                }
                LogUtils.i("GET线下课列表", errorMsg);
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
