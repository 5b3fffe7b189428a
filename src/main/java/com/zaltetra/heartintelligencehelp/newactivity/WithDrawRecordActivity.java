/*
 * Shows the user's withdrawal records as a pull-to-refresh list fetched by POST from
 * api/agent/withdrawList, sending the stored api_token and a page number. initview wires the back
 * button, the swipe refresh, and an adapter that binds each row's serial number, date, colored
 * status, amount and bank details. initData and each swipe both call requestData for page 1 as a
 * refresh. The callback replaces the rows on a refresh and appends them otherwise. It shows the
 * empty placeholder when the first page is empty, the state check fails, or the request fails.
 */
package com.zaltetra.heartintelligencehelp.newactivity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.adapter.myadapter.CommentAdapter;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.beannew.WithDrawRecordBean;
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

import recycle.BaseViewHolder;

public class WithDrawRecordActivity extends BaseActivity {
    /**
     * Page sent with each request; both initData and the swipe set it to 1 before calling, and a
     * refresh response resets it to 1.
     */
    int mPage = 1;
    CommentAdapter<WithDrawRecordBean.DataBeanX.ListBean.DataBean> commentAdapter;
    SwipeRefreshLayout swipe_layout;
    LoadingLayout loading;
    RecyclerView recycle_view;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_with_draw_record;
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
                // A swipe disables load-more and reloads the whole list from page 1.
                commentAdapter.setEnableLoadMore(false);
                mPage = 1;
                requestData(mPage, true);

            }
        });
        // Rows have no click handling: setEvent is empty, and setViewData only fills in text and
        // sets the status color.
        commentAdapter = new CommentAdapter<WithDrawRecordBean.DataBeanX.ListBean.DataBean>(R.layout.item_layout_withdraw_record, null) {
            @Override
            public void setViewData(BaseViewHolder holder, final WithDrawRecordBean.DataBeanX.ListBean.DataBean item, int position) {
                holder.setText(R.id.item_tv_number,item.getSn());

                // created_at is cut to its first 10 characters when it is longer, so a
                // 19-character value keeps characters 0 through 9. Values of 10 characters or
                // fewer are shown whole.
                String  time =item.getCreated_at();
                if (time.length()>10){
                    String date = time.substring(0,10);
                    holder.setText(R.id.item_tv_time,date);

                }else{
                    holder.setText(R.id.item_tv_time,time);
                }
                TextView item_tv_status = holder.getView(R.id.item_tv_status);
                 // State "1" colors the status red, "3" colors it green, and any other value uses
                 // the title bar color. The label text comes from state_str, not from the state
                 // code.
                 if (item.getState().equals("1")){
                    item_tv_status.setTextColor(getResources().getColor(R.color.red));
                }else if (item.getState().equals("3")){
                    item_tv_status.setTextColor(getResources().getColor(R.color.green));
                }else {
                     item_tv_status.setTextColor(getResources().getColor(R.color.title_bar_color));
                 }
                 holder.setText(R.id.item_tv_status,item.getState_str());
                 // The amount gets a fullwidth yen sign in front; by string concatenation a null
                 // price would show as "null".
                 holder.setText(R.id.item_tv_money,"￥"+item.getPrice());
                 // The bank name, opening bank, card number and holder name all come from the
                 // nested bank object on each record.
                 holder.setText(R.id.item_tv_bank_type,item.getBank().getBank_name());
                 holder.setText(R.id.item_tv_bank_name,item.getBank().getOpening_bank());
                 holder.setText(R.id.item_tv_card_number,item.getBank().getCard());
                 holder.setText(R.id.item_tv_card_person,item.getBank().getName());
            }

            @Override
            public void setEvent(BaseViewHolder holder, WithDrawRecordBean.DataBeanX.ListBean.DataBean item, int position) {
            }
        };
        recycle_view.setLayoutManager(new LinearLayoutManager(mContext));
        recycle_view.setAdapter(commentAdapter);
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
     * Clears the inherited shared map and sends only api_token and page, so nothing from a
     * previous request carries over.
     */
    private void requestData(final int page, final boolean isRefresh) {
        final UserModel userModel = HttpUtils.readUser(mContext);
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("page", String.valueOf(page));
        okhttpRequestManager.requestAsyn("api/agent/withdrawList", OkhttpRequestManager.TYPE_POST_FORM, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                swipe_layout.setRefreshing(false);
                loading.showContent();
                LogUtils.d("POST提现明细\n" + result);
                try {
                    // Only state 0 is parsed into WithDrawRecordBean. Any other state shows the
                    // empty placeholder, whether or not this is a refresh, and leaves mPage
                    // unchanged.
                    if (new JSONObject(result).getInt("state") == 0) {
                        WithDrawRecordBean withDrawRecordBean = JsonUtils.parse(result, WithDrawRecordBean.class);
                        if (isRefresh) {
                            mPage = 1;
                            // An empty first page clears the rows and shows the placeholder image
                            // instead of the list.
                            if (withDrawRecordBean.getData().getList().getData().size() == 0) {
                                commentAdapter.setNewData(null);
                                if (loading != null) {
                                    loading.setEmptyImage(R.drawable.blank_zwt);
                                    loading.showEmpty();
                                }
                            } else {
                                // Drops any end-of-list footer before the fresh rows replace the
                                // old ones.
                                if (commentAdapter.getFooterViewsCount() > 0) {
                                    commentAdapter.removeAllFooterView();
                                }
                                commentAdapter.removeAllFooterView();
                                commentAdapter.setNewData(withDrawRecordBean.getData().getList().getData());
                            }
                        } else {

                            // On the non-refresh path, a non-empty page is appended. An empty page
                            // adds a white footer and disables load-more.
                            if (withDrawRecordBean.getData().getList().getData().size() > 0) {
                                commentAdapter.addData(withDrawRecordBean.getData().getList().getData());
                            }
                            if (withDrawRecordBean.getData().getList().getData().size() > 0) {
                                commentAdapter.loadMoreComplete();
                            } else {
                                View footer = getLayoutInflater().inflate(R.layout.footterview_white, (ViewGroup) recycle_view.getParent(), false);
                                commentAdapter.addFooterView(footer);
                                commentAdapter.setEnableLoadMore(false);
                            }

                        }
                    } else {
                        loading.setEmptyImage(R.drawable.blank_zwt);
                        loading.showEmpty();
                    }

                } catch (JSONException e) {
                    // A JSON error only shows a toast; the spinner was already stopped and the
                    // content view already shown before the try.
                    ToastUtils.showToast(mContext, " 提现明细-数据异常");
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("POST 提现明细列表", errorMsg);
                // Any request failure stops the spinner and replaces the list with the empty
                // placeholder; mPage is not changed.
                swipe_layout.setRefreshing(false);
                if (loading != null) {
                    loading.setEmptyImage(R.drawable.blank_zwt);
                    loading.showEmpty();
                }
            }
        });
    }
}
