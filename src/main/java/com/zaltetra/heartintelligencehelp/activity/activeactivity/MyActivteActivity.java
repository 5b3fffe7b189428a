/*
 * Shows the signed-in user's offline courses as a paged list with pull-to-refresh and load-more,
 * and opens a detail screen when a row is tapped. initview builds the title bar, the swipe layout,
 * the adapter and the load-more hook, and initData then asks for page 1. Every load goes through
 * requestData, which sends the saved api_token and a page number as a GET request. The reply
 * callbacks then fill, extend or empty the list. The field mPage is shared by the refresh
 * listener, the load-more listener and both reply callbacks, which raise it, reset it, step it
 * back or check it against the page a reply was for.
 */
package com.zaltetra.heartintelligencehelp.activity.activeactivity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.adapter.myadapter.CommentAdapter;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.beannew.MyActiveBean;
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
import recycle.divider.HorizontalDividerItemDecoration;

/*我的线下课*/
public class MyActivteActivity extends BaseActivity {
    SwipeRefreshLayout swipe_layout;
    CommentAdapter<MyActiveBean.DataBeanX.DataBean> commentAdapter;
    LoadingLayout loading;
    RecyclerView recycle_view;
    /**
     * Page most recently asked for, starting at 1; load-more raises it before asking, and a
     * refused or failed load-more lowers it again, so 2 → 3 → back to 2 when page 3 fails.
     */
    int mPage = 1;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_activte;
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

        swipe_layout = findViewById(R.id.swipe_layout);
        loading = findViewById(R.id.loading);
        recycle_view = findViewById(R.id.recycle_view);

        swipe_layout.setColorScheme(R.color.main_color);
        // A pull reloads from page 1 with load-more switched off, so a load-more cannot start
        // while the list is being replaced.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                commentAdapter.setEnableLoadMore(false);
                mPage = 1;
                requestData(mPage, true);
            }
        });

        // With null data the list starts empty. Each row shows its activity's title, course time
        // range, address, signup time range and cover image.
        commentAdapter = new CommentAdapter<MyActiveBean.DataBeanX.DataBean>(R.layout.item_active_mine_layout, null) {
            @Override
            public void setViewData(BaseViewHolder holder, MyActiveBean.DataBeanX.DataBean item, int position) {
                holder.setText(R.id.tv_active_name, item.getActivity().getTitle());
                holder.setText(R.id.tv_time, "线下课时间：" + item.getActivity().getActivity_start_at() + "-" + item.getActivity().getActivity_end_at());
                holder.setText(R.id.tv_active_address, "线下课地址：" + item.getActivity().getAddress());
                holder.setText(R.id.tv_report_time, "报名时间：" + item.getActivity().getStart_at() + "-" + item.getActivity().getEnd_at());
                holder.setGlideImageView(R.id.iv_active_pic, item.getActivity().getCover(), mContext);
                TextView tv_status = (TextView) holder.getView(R.id.tv_status);

                // Status "end" shows as ended in gray, "1" as under review, "2" as approved, "3"
                // as rejected in red. The status label is changed only for these four values.
                if (item.getStatus().equals("end")) {
                    holder.setText(R.id.tv_status, "已结束");
                    tv_status.setTextColor(getResources().getColor(R.color.gray_text));
                }
                if (item.getStatus().equals("1")) {
                    holder.setText(R.id.tv_status, "审核中");
                    tv_status.setTextColor(getResources().getColor(R.color.main_color));
                }
                if (item.getStatus().equals("2")) {
                    holder.setText(R.id.tv_status, "审核通过");
                    tv_status.setTextColor(getResources().getColor(R.color.main_color));
                }
                if (item.getStatus().equals("3")) {
                    holder.setText(R.id.tv_status, "审核未通过");
                    tv_status.setTextColor(getResources().getColor(R.color.red_color));
                }
            }

            @Override
            public void setEvent(BaseViewHolder helper, MyActiveBean.DataBeanX.DataBean item, int position) {
                // Tapping a row opens MyActiveDetailActivity with the row's id passed as the
                // string extra "active_id".
                helper.setOnClickListener(R.id.rl_parent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MyActiveDetailActivity.class);
                        LogUtils.d("传过去的ID:" + item.getId());
                        intent.putExtra("active_id", String.valueOf(item.getId()));
                        startActivity(intent);
                    }
                });
            }
        };
        recycle_view.setLayoutManager(new LinearLayoutManager(mContext));
        recycle_view.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).drawable(R.drawable.custom_divider).build());
        recycle_view.setAdapter(commentAdapter);

        // Reaching the list end asks for the next page; for example, mPage 2 becomes 3 and page 3
        // is requested with isRefresh false.
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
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
        // The first load is treated as a refresh of page 1.
        mPage = 1;
        requestData(mPage, true);
    }


    /**
     * page is the page this request is for and isRefresh picks whether the reply replaces the list
     * or is appended to it. Both are captured so the callbacks can tell a stale load-more reply
     * from a current one.
     */
    private void requestData(final int page, final boolean isRefresh) {
        UserModel userModel = HttpUtils.readUser(mContext);
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("page", String.valueOf(page));
        // The endpoint is called with the token read from the saved user and the page number as
        // text.
        okhttpRequestManager.requestAsyn("api/activity/myActivity", OkhttpRequestManager.TYPE_GET, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // A load-more reply overtaken by a pull-to-refresh (which put mPage back to 1)
                // is dropped.
                if (!isRefresh && page != mPage) {
                    return;
                }
                swipe_layout.setRefreshing(false);
                loading.showContent();
                LogUtils.d("线下课列表" + "\n" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    // Only state 0 is treated as data; any other state goes to the branches below.
                    if (state == 0) {
                        MyActiveBean bean = JsonUtils.parse(result, MyActiveBean.class);
                        if (isRefresh) {
                            mPage = 1;
                            // An empty first page clears the rows and shows the empty image
                            // instead of the list.
                            if (bean.getData().getData().size() == 0) {
                                commentAdapter.setNewData(null);
                                if (loading != null) {
                                    loading.setEmptyImage(R.drawable.blank_zwt);
                                    loading.showEmpty();
                                }
                            } else {
                                // Footers are taken off before new data is set, so an end-of-list
                                // footer from an earlier load-more does not stay under the fresh
                                // list.
                                if (commentAdapter.getFooterViewsCount() > 0) {
                                    commentAdapter.removeAllFooterView();
                                }
                                commentAdapter.removeAllFooterView();
                                commentAdapter.setNewData(bean.getData().getData());
                            }
                        } else {
                            // On load-more the new rows are appended. An empty page adds a blank
                            // footer and turns load-more off, which marks the end of the list
                            // until the next refresh.
                            if (bean.getData().getData().size() > 0) {
                                commentAdapter.addData(bean.getData().getData());
                            }
                            if (bean.getData().getData().size() <= 0) {
                                View footerView = getLayoutInflater().inflate(R.layout.footterview_white, (ViewGroup) recycle_view.getParent(), false);
                                commentAdapter.addFooterView(footerView);
                                commentAdapter.setEnableLoadMore(false);
                            } else
                                commentAdapter.loadMoreComplete();
                        }
                    } else if (!isRefresh) {
                        // A refused load-more keeps the rows and asks for the same page next time.
                        mPage--;
                        commentAdapter.loadMoreComplete();
                    } else {
                        // A refused refresh shows the empty image while keeping whatever rows the
                        // adapter holds.
                        loading.setEmptyImage(R.drawable.blank_zwt);
                        loading.showEmpty();
                    }
                } catch (JSONException e) {
                    // Unparsable JSON gives a toast. A load-more then steps mPage back and ends
                    // the loading state, while a refresh leaves the screen as it is.
                    ToastUtils.showToast(mContext, "线下课列表数据异常");
                    if (!isRefresh) {
                        mPage--;
                        commentAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // The same stale check as on success: a load-more failure that arrives after a
                // refresh has reset mPage is ignored.
                if (!isRefresh && page != mPage) {
                    return;
                }
                LogUtils.i("线下课列表error", errorMsg);
                // On a network failure the spinner stops; a failed load-more keeps the rows and
                // asks for the same page next time, a failed refresh shows the empty screen.
                swipe_layout.setRefreshing(false);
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
