/*
 * Shows a paged list of offline activities fetched with GET from api/activity/index, in a
 * RecyclerView with pull-to-refresh and load-more. mPage holds the page last asked for: a refresh
 * resets it to 1 and replaces the rows, and a load-more raises it and appends. A refused,
 * unparsable or failed load-more lowers it again so the same page is retried. A load-more answer
 * whose page no longer matches mPage is dropped. An empty refresh shows the empty placeholder, and
 * an empty load-more page adds a footer and switches load-more off. Each row opens the activity's
 * detail screen.
 */
package com.zaltetra.heartintelligencehelp.myfg;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.activity.activeactivity.ActiveDetailActivity;
import com.zaltetra.heartintelligencehelp.adapter.myadapter.CommentAdapter;
import com.zaltetra.heartintelligencehelp.base.AppBaseFragment;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.ActiveListBean;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;

import layout.LoadingLayout;

import org.json.JSONException;
import org.json.JSONObject;

import recycle.BaseQuickAdapter;
import recycle.BaseViewHolder;
import recycle.divider.HorizontalDividerItemDecoration;

/**
 * 线下课列表
 */

public class OutLineClassFragment extends AppBaseFragment {

    SwipeRefreshLayout swipe_layout;
    LoadingLayout loading;
    RecyclerView recycle_view;

    /**
     * One-based page counter shared by the refresh listener, the load-more listener and the
     * request callbacks.
     */
    int mPage = 1;

    CommentAdapter<ActiveListBean.DataBeanX.DataBean> commentAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_out_line_class;
    }

    @Override
    public void initView(View view) {
        swipe_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        loading = (LoadingLayout) view.findViewById(R.id.loading);
        recycle_view = (RecyclerView) view.findViewById(R.id.recycle_view);


        swipe_layout.setColorScheme(R.color.main_color);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off while page 1 reloads; a load-more still in flight is
                // dropped when it answers (requestData), so no appended page lands in the new list.
                commentAdapter.setEnableLoadMore(false);
                mPage = 1;
                requestData(mPage, true);
            }
        });

        // Created with null data. Rows arrive only through setNewData on a refresh or addData on a
        // load-more.
        commentAdapter = new CommentAdapter<ActiveListBean.DataBeanX.DataBean>(R.layout.item_outline_class_2_layout, null) {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void setViewData(BaseViewHolder helper, ActiveListBean.DataBeanX.DataBean data, int position) {


                helper.setText(R.id.item_iv_active_name, data.getTitle());

                // Start and end times are shown as a single range joined by a separator.
                helper.setText(R.id.item_tv_active_time, data.getActivity_start_at() + "至" + data.getActivity_end_at());
                helper.setText(R.id.item_tv_active_address, data.getAddress());

                helper.setText(R.id.item_tv_sign_number, data.getMember_count() + "人已报名");

                helper.setGlideImageView(R.id.item_iv_active_icon, data.getCover(), mContext);


                // Status "pending" and "end" show the layout's green background. "progressing" is
                // yellow when signed in and green when not.
                if (data.getStatus().equals("pending")) {
                    helper.setText(R.id.tv_join_status, "未开始");
                    helper.setBackgroundRes(R.id.tv_join_status, R.drawable.shape_half_corner_green);
                }
                if (data.getStatus().equals("end")) {
                    helper.setText(R.id.tv_join_status, "已结束");
                    helper.setBackgroundRes(R.id.tv_join_status, R.drawable.shape_half_corner_green);
                }
                // The view is fetched directly so the "progressing" case can set its background
                // from a drawable resource.
                final TextView tv_join_status = (TextView) helper.getView(R.id.tv_join_status);

                if (data.getStatus().equals("progressing")) {
                    //进行中
                    //是否签到，1已签到
                    if (data.getIs_sign() == 1) {
                        helper.setText(R.id.tv_join_status, "已参与");
                        tv_join_status.setBackground(getResources().getDrawable(R.drawable.shape_half_corner_yellow));
                    } else {
                        tv_join_status.setBackground(getResources().getDrawable(R.drawable.shape_half_corner_green));
                        helper.setText(R.id.tv_join_status, "未参与");
                    }
                }

                // Free entries are detected by the exact string "0.00". Any other text, such as
                // "15.00", hides the free marker.
                if (data.getPrice().equals("0.00")) {
                    //免费
                    helper.setVisible(R.id.item_tv_active_is_pay, true);
                } else {
                    helper.setVisible(R.id.item_tv_active_is_pay, false);
                }


            }

            @Override
            public void setEvent(final BaseViewHolder holder, final ActiveListBean.DataBeanX.DataBean data, int position) {
                // The whole row is the tap target. The id is sent as a string extra under
                // "active_id".
                holder.setOnClickListener(R.id.rl_parent, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(mContext, ActiveDetailActivity.class);

                        LogUtils.d("传过去的ID:" + data.getId());

                        intent.putExtra("active_id", String.valueOf(data.getId()));
                        startActivity(intent);
                    }
                });
            }
        };

        recycle_view.setLayoutManager(new LinearLayoutManager(mContext));
        //添加自定义分割线
        recycle_view.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).drawable(R.drawable.custom_divider).build());//设置分隔线
        recycle_view.setAdapter(commentAdapter);


        // Each trigger raises the page before requesting it. Example: with page 2 shown, reaching
        // the end sets mPage to 3 and calls requestData(3, false).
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
        // The first load goes through the refresh path, so its rows replace any existing data
        // instead of being appended.
        mPage = 1;
        requestData(mPage, true);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * page and isRefresh are final so the async callbacks can compare the page they asked for
     * against the current mPage.
     */
    private void requestData(final int page, final boolean isRefresh) {
        UserModel userModel = HttpUtils.readUser(mContext);
        // The map field is cleared so that keys from an earlier request are not sent with this
        // one.
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("page", String.valueOf(page));
        okhttpRequestManager.requestAsyn("api/activity/index", OkhttpRequestManager.TYPE_GET, map, new OkhttpRequestManager.ReqCallBack<String>() {

            @Override
            public void onReqSuccess(String result) {
                // A load-more that a refresh overtook (the page was reset) is dropped.
                if (!isRefresh && page != mPage) {
                    // Example: a load-more for page 3 is sent, then a refresh resets mPage to 1.
                    // When page 3 answers, 3 differs from 1 and the answer is ignored.
                    return;
                }
                // Stops the pull-to-refresh spinner for any answer that is not dropped, including
                // a refused state.
                swipe_layout.setRefreshing(false);

                // The content is shown before parsing, so a placeholder left by an earlier empty
                // result is cleared whenever new data arrives.
                loading.showContent();
                LogUtils.d("GET线下课列表\n" + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only state 0 carries rows. Other states take the refused branches below.
                    int state = jsonObject.getInt("state");
                    if (state == 0) {

                        ActiveListBean activeListBean = JsonUtils.parse(result, ActiveListBean.class);

                        if (isRefresh) {
                            mPage = 1;
                            // An empty first page clears the rows with null data and shows the
                            // empty placeholder in their place.
                            if (activeListBean.getData().getData().size() == 0) {
                                commentAdapter.setNewData(null);
                                if (loading != null) {
                                    loading.setEmptyImage(R.drawable.blank_zwt);
                                    loading.showEmpty();
                                }


                            } else {
                                // Removes any end-of-list footer left by an earlier exhausted
                                // load-more, so the refreshed list does not start out marked as
                                // finished.
                                if (commentAdapter.getFooterViewsCount() > 0) {
                                    commentAdapter.removeAllFooterView();
                                }
                                commentAdapter.removeAllFooterView();
                                commentAdapter.setNewData(activeListBean.getData().getData());

                            }
                        } else {
                            // Appends the new rows after the existing ones.
                            if (activeListBean.getData().getData().size() > 0) {
                                commentAdapter.addData(activeListBean.getData().getData());
                            }


                            // An empty page means there is nothing more to load. A footer marks
                            // the end, and further load-more triggers are stopped.
                            if (activeListBean.getData().getData().size() <= 0) {
                                View footerview = LayoutInflater.from(mContext).inflate(R.layout.footterview_fa, (ViewGroup) recycle_view.getParent(), false);
                                commentAdapter.addFooterView(footerview);

                                //没有数据
                                commentAdapter.setEnableLoadMore(false);
                            } else {
                                // Marks this load as finished so that reaching the end of the list
                                // can trigger the next page.
                                commentAdapter.loadMoreComplete();
                            }
                        }
                    } else if (!isRefresh) {
                        // A refused load-more keeps the rows and asks for the same page next time.
                        mPage--;
                        commentAdapter.loadMoreComplete();
                    } else {
                        // A refused refresh covers the list with the empty placeholder.
                        loading.setEmptyImage(R.drawable.blank_zwt);
                        loading.showEmpty();
                    }
                } catch (JSONException e) {
                    // On a parse error, a load-more is rolled back the same way as a refusal. A
                    // refresh keeps whatever is shown.
                    ToastUtils.showToast(mContext, "线下课列表数据异常");
                    if (!isRefresh) {
                        mPage--;
                        commentAdapter.loadMoreComplete();
                    }
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {

                LogUtils.i("GET线下课列表", errorMsg);
                // The failure is logged before the staleness check, so dropped requests still
                // leave a trace in the log.
                if (!isRefresh && page != mPage) {
                    return;
                }
                swipe_layout.setRefreshing(false);

                // A failed load-more keeps the rows and asks for the same page next time; a failed
                // refresh shows the empty placeholder.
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
