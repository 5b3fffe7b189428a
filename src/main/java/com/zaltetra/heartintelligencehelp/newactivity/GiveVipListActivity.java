/*
 * Shows the agent's paged list of VIP gives and lets the user create a new give from a dialog.
 * initData loads page 1. Pull-to-refresh resets to page 1 and replaces the rows, while the
 * adapter's load-more raises mPage and appends rows. requestData and giveVip both clear and refill
 * the inherited map, then post it as a form with the stored user's api_token. A successful give
 * opens GiveDetailActivity with the new give id, and tapping an open row opens the same screen
 * with that row's id.
 */
package com.zaltetra.heartintelligencehelp.newactivity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.adapter.myadapter.CommentAdapter;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.beannew.GiveVipBean;
import com.zaltetra.heartintelligencehelp.beannew.GiveVipListBean;
import com.zaltetra.heartintelligencehelp.dialog.DialogMaker;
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
 * 发放VIP列表
 */
public class GiveVipListActivity extends BaseActivity {

    RecyclerView recycle_view;
    /**
     * Page last requested. It starts at 1 and refresh resets it. Load-more raises it before asking
     * and lowers it again when that page fails or is refused, so the next load-more asks for the
     * same page.
     */
    int mPage = 1;
    SwipeRefreshLayout swipe_layout;
    LoadingLayout loading;
    CommentAdapter<GiveVipListBean.DataBeanX.DataBean> commentAdapter;
    private LinearLayout ll_btn_give;
    /**
     * Replaced by a new Dialog each time the give button is pressed; the close button dismisses
     * whichever dialog was made last.
     */
    private Dialog giveDialog;
    /**
     * Count of VIPs to give, kept at 1 or more by the minus button. showGiveDialog only reads it,
     * so the last chosen count is shown again when the dialog is reopened.
     */
    int number = 1;
    private AppTitleBar app_title_bar;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_give_vip_list;
    }

    @Override
    public void initview() {
        app_title_bar = (AppTitleBar) findViewById(R.id.app_title_bar);
        app_title_bar.getBack()
                .setOnClickListener(v -> finish());
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipe_layout.setColorScheme(R.color.main_color);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Switching load-more off keeps a bottom scroll from appending a page while page 1
                // is being reloaded.
                commentAdapter.setEnableLoadMore(false);
                mPage = 1;
                requestData(mPage, true);
            }
        });
        // The adapter starts with null data. Rows arrive through setNewData on a refresh and
        // addData on load-more. setViewData fills a row and setEvent sets its click.
        commentAdapter = new CommentAdapter<GiveVipListBean.DataBeanX.DataBean>(R.layout.item_give_vip_list, null) {
            @Override
            public void setViewData(BaseViewHolder holder, GiveVipListBean.DataBeanX.DataBean item, int position) {
                ImageView iv_more = holder.getView(R.id.iv_more);
                TextView tvIsBack = holder.getView(R.id.tv_isback);
                // Status is matched against the literal text "已结束". An ended give gets the ended
                // icon and has its more arrow hidden; an open one shows it again in a reused row.
                if (item.getStatus_str().equals("已结束")) {
                    holder.setImageResource(R.id.iv_state, R.drawable.presentation_content_icon_ended);
                    iv_more.setVisibility(View.GONE);
                } else {
                    holder.setImageResource(R.id.iv_state, R.drawable.presentation_content_icon_unclaimed);
                    iv_more.setVisibility(View.VISIBLE);
                }
                if (item.getIs_back().equals("1")) { // 已返回为1
                    tvIsBack.setVisibility(View.VISIBLE);
                } else {
                    tvIsBack.setVisibility(View.GONE);
                }
                // sum is the total given and giving_sum is the part still unclaimed; both are
                // shown next to the give's created_at time.
                holder.setText(R.id.tv_givenum, "赠送数：" + item.getSum())
                        .setText(R.id.tv_unrecevienum, "未领取：" + item.getGiving_sum())
                        .setText(R.id.tv_giveviptime, item.getCreated_at());
            }

            @Override
            public void setEvent(BaseViewHolder holder, GiveVipListBean.DataBeanX.DataBean item, int position) {
                // Ended gives lose any click listener of a reused row, so tapping them does not
                // open the detail screen.
                if (item.getStatus_str().equals("已结束")) {
                    holder.setOnClickListener(R.id.rl_give_list_click, null);
                    return;
                }
                holder.setOnClickListener(R.id.rl_give_list_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, GiveDetailActivity.class); // 跳转到赠送详情界面
                        LogUtils.d("传过去的ID:" + item.getId());
                        // The row id goes as a String extra under give_id, the same key giveVip
                        // uses for the id returned by the server.
                        intent.putExtra("give_id", String.valueOf(item.getId()));
                        startActivity(intent);
                    }
                });
            }
        };
        loading = (LoadingLayout) findViewById(R.id.loading);
        recycle_view = (RecyclerView) findViewById(R.id.recycle_view);
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_view.setLayoutManager(llm);
        recycle_view.setAdapter(commentAdapter);
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request. The callbacks lower it on failure, so a
                // failed page 3 leaves mPage at 2 and the next load-more asks for page 3 again.
                mPage++;
                commentAdapter.setEnableLoadMore(true);
                requestData(mPage, false);
            }
        });
        ll_btn_give = (LinearLayout) findViewById(R.id.ll_btn_give);
    }

    @Override
    public void initListener() {
        /** 点击发放按钮, 弹出发放窗口 */
        ll_btn_give.setOnClickListener(v -> showGiveDialog());
    }

    /**
     * 弹窗,发放VIP内容
     */
    private void showGiveDialog() {
        // A fresh dialog and view are built on every call, and only number carries over between
        // them.
        giveDialog = new Dialog(this, R.style.dialogFullscreenStyle);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_give_vip, null);
        ImageView iv_close = dialogView.findViewById(R.id.iv_close);
        EditText et_give_vip = dialogView.findViewById(R.id.et_give_vip); // 输入框
        TextView tv_watcher = dialogView.findViewById(R.id.tv_watcher); // 输入提示字数
        TextView tv_num = dialogView.findViewById(R.id.tv_num); // 显示赠送数量
        tv_num.setText(number + "");
        LinearLayout ll_submit = dialogView.findViewById(R.id.ll_submit); // 提交赠送信息
        ll_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tv_num only ever holds number as text, so num is a whole number of 1 or more.
                String num = tv_num.getText().toString().trim(); // 赠送数量
                String advice = et_give_vip.getText().toString().trim(); // 赠送说明
                // A note that is blank after trimming is replaced by a default invitation text, so
                // the advice sent is never empty.
                if (TextUtils.isEmpty(advice)) {
                    advice = "领取后可享受VIP权益！快来领取吧！";
                }
                giveVip(num, advice);
            }
        });
        et_give_vip.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter reads length/30, so 12 typed characters show 12/30.
                int length = s.length();
                if (s.length() <= 30) {
                    tv_watcher.setText(length + "/" + 30);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giveDialog.dismiss();
            }
        });
        ImageView iv_cut = dialogView.findViewById(R.id.iv_cut);
        iv_cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus never goes below 1: from 1, number2 is 0, so the else branch sets number
                // back to 1 and shows it.
                int number2 = number - 1;
                if (number2 > 0) {
                    number = number - 1;
                    tv_num.setText(number + "");
                } else {
                    number = 1;
                    tv_num.setText(number + "");
                }
            }
        });
        ImageView iv_add = dialogView.findViewById(R.id.iv_add);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus has no upper bound here; each tap adds one and refreshes the label.
                number++;
                tv_num.setText(number + "");
            }
        });
        giveDialog.setContentView(dialogView);
        giveDialog.setCancelable(true);
        giveDialog.setCanceledOnTouchOutside(true);

        // Clearing the decor padding and setting the width to MATCH_PARENT lets the dialog span
        // the full screen width, while its height wraps the content.
        Window win = giveDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        giveDialog.show();
    }

    /**
     * 提交赠送VIP信息
     */
    private void giveVip(String num, String advice) {

        // The progress dialog stays up until one of the two callbacks dismisses it.
        DialogMaker.showProgressDialog(this, "正在加载中...", false);
        UserModel userModel = HttpUtils.readUser(this);
        // map is shared with requestData, so it is cleared first to drop the page key and any
        // other earlier entries.
        map.clear();
        map.put("sum", num);
        map.put("advice", advice);
        map.put("api_token", userModel.api_token);
        okhttpRequestManager.requestAsyn("api/agent/give", OkhttpRequestManager.TYPE_POST_FORM, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    LogUtils.d("result", result);
                    int state = jsonObject.getInt("state");
                    // A state of 0 means the give was created; any other state shows the server's
                    // msg as a toast.
                    if (state == 0) {
                        GiveVipBean bean = JsonUtils.parseJson(result, GiveVipBean.class);
                        Intent i = new Intent(mContext, GiveDetailActivity.class);
                        i.putExtra("give_id", bean.getData().getId()); // 传递生成的赠送ID
                        startActivity(i);
                    } else {
                        ToastUtils.showToast(mContext, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                DialogMaker.dismissProgressDialog();
                ToastUtils.showToast(mContext, "服务器数据异常");
            }
        });
    }

    @Override
    public void initData() {
        // The first load asks for page 1 as a refresh, so the rows replace the list rather than
        // being appended.
        mPage = 1;
        requestData(mPage, true);
    }

    /**
     * 请求数据,显示发放列表
     */
    private void requestData(int page, boolean isRefresh) {
        // Both refresh and load-more come through here. isRefresh decides whether the returned
        // rows replace or extend the list, and how a failure is shown.
        DialogMaker.showProgressDialog(this, "正在加载中...", false);
        UserModel userModel = HttpUtils.readUser(this);
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("page", String.valueOf(page));
        okhttpRequestManager.requestAsyn("api/agent/gives", OkhttpRequestManager.TYPE_POST_FORM, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                // Every success response, whatever its state, stops the spinner and shows the
                // content first; later branches may switch back to the empty view.
                swipe_layout.setRefreshing(false);
                loading.showContent();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        GiveVipListBean bean = JsonUtils.parse(result, GiveVipListBean.class);
                        if (isRefresh) {
                            mPage = 1;
                            // An empty first page clears the list and shows the empty image
                            // instead of rows.
                            if (bean.getData().getData().size() == 0) {
                                commentAdapter.setNewData(null);
                                if (loading != null) {
                                    loading.setEmptyImage(R.drawable.blank_zwt);
                                    loading.showEmpty();
                                }
                            } else {
                                // Any end-of-list footer from an earlier load-more is removed
                                // before the new rows replace the list, so a refreshed list does
                                // not end with that marker.
                                if (commentAdapter.getFooterViewsCount() > 0) {
                                    commentAdapter.removeAllFooterView();
                                }
                                commentAdapter.removeAllFooterView();
                                commentAdapter.setNewData(bean.getData().getData());
                            }
                        } else {
                            // A non-empty page is appended and marked complete so the adapter can
                            // ask for the next one. An empty page marks the end: the footer is
                            // added and load-more is turned off.
                            if (bean.getData().getData().size() > 0) {
                                commentAdapter.addData(bean.getData().getData());
                            }
                            if (bean.getData().getData().size() > 0) {
                                commentAdapter.loadMoreComplete();
                            } else {
                                // The footer is inflated against the RecyclerView's parent for its
                                // layout params but not attached there; the adapter adds it.
                                View footer = getLayoutInflater().inflate(R.layout.footview_give_vip, (ViewGroup) recycle_view.getParent(), false);
                                commentAdapter.addFooterView(footer);
                                commentAdapter.setEnableLoadMore(false);
                            }
                        }
                    } else if (!isRefresh) {
                        // A refused load-more keeps the rows and asks for the same page next time.
                        mPage--;
                        commentAdapter.loadMoreComplete();
                    } else {
                        // A refused refresh shows the empty layout in place of the content.
                        loading.setEmptyImage(R.drawable.blank_zwt);
                        loading.showEmpty();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparsable body on load-more steps back like a failed request. On a
                    // refresh, the content view set earlier in this callback stays shown.
                    if (!isRefresh) {
                        mPage--;
                        commentAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // On failure the spinner is stopped; a failed load-more keeps the rows and asks for
                // the same page next time, a failed refresh shows the empty layout.
                DialogMaker.dismissProgressDialog();
                LogUtils.i("GiveVipList", errorMsg);
                ToastUtils.showToast(mContext, "服务器数据异常，请稍后重试");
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
