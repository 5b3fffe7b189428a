/*
 * Lists the agent's bank cards from api/agent/bankList in a RecyclerView, with pull-to-refresh and
 * a footer button that opens AddMoneyCardActivity. The list is fetched in onResume, so it reloads
 * on first display and every time the screen comes back to the front, including after adding a
 * card. Each row's delete button and default checkbox call requestDeleteCard or
 * requestSetDefaultCard, which reload the list through requestData on success; setting a default
 * also closes the screen one second later. All three requests reuse the inherited map field,
 * clearing it before filling it, and send the stored user's api_token.
 */
package com.zaltetra.heartintelligencehelp.newactivity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.adapter.myadapter.CommentAdapter;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.beannew.CardListBean;
import com.zaltetra.heartintelligencehelp.dialog.DialogMaker;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;
import com.zaltetra.heartintelligencehelp.widget.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

import layout.LoadingLayout;

import org.json.JSONException;
import org.json.JSONObject;

import recycle.BaseViewHolder;

public class CardsListActivity extends BaseActivity {


    RecyclerView recycle_view;
    LoadingLayout loading;
    /**
     * Row adapter; its data starts as null and is replaced by each successful list response
     * through setNewData.
     */
    CommentAdapter<CardListBean.DataBean.ListBean> commentAdapter;

    SwipeRefreshLayout swipe_layout;
    List<Integer> isCheck = new ArrayList<>();


    @Override
    public int getLayoutResId() {
        return R.layout.activity_cards_list;
    }

    @Override
    public void initview() {
        mAppTitleBar = (AppTitleBar)findViewById(R.id.app_title_bar);
        mAppTitleBar.getBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        loading = (LoadingLayout) findViewById(R.id.loading);
        recycle_view = (RecyclerView) findViewById(R.id.recycle_view);
        //下拉刷新颜色
        swipe_layout.setColorScheme(R.color.main_color);
        //下拉刷新监听
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull triggers the same reload as onResume; requestData ends the spinner in
                // both its success and failure callbacks.
                requestData();
            }
        });


        commentAdapter = new CommentAdapter<CardListBean.DataBean.ListBean>(R.layout.layout_card_list_item, null) {
            @Override
            public void setViewData(BaseViewHolder holder, final CardListBean.DataBean.ListBean item, int position) {
                holder.setText(R.id.item_tv_bank_name, item.getBank_name());
                holder.setText(R.id.item_tv_card_number, item.getCard());
                CheckBox checkBox = (CheckBox) holder.getView(R.id.ck_user_agreement);
                // The checkbox mirrors the card's default flag: "0" shows it unchecked, and any
                // other value shows it checked.
                if (item.getDefaultX().equals("0")){
                    checkBox.setChecked(false);
                }else {
                    checkBox.setChecked(true);
                }
            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void setEvent(final BaseViewHolder holder, final CardListBean.DataBean.ListBean item, int position) {
                RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.rl_bind_bg);
                // Backgrounds cycle through three drawables by position modulo 3, e.g. position 4
                // gives 4 % 3 = 1 and uses binding_content_bgtwo.
                if (position % 3 == 0) {
                    relativeLayout.setBackground(getResources().getDrawable(R.drawable.binding_content_bgone));
                }
                if (position % 3 == 1) {
                    relativeLayout.setBackground(getResources().getDrawable(R.drawable.binding_content_bgtwo));
                }
                if (position % 3 == 2) {
                    relativeLayout.setBackground(getResources().getDrawable(R.drawable.binding_content_bgthree));
                }
                holder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the card's own default flag along with its id to the delete call.
                        requestDeleteCard(item.getId(), item.getDefaultX());
                    }
                });


                holder.setOnClickListener(R.id.ck_user_agreement, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckBox checkBox = (CheckBox) holder.getView(R.id.ck_user_agreement);
                        // The tap has already toggled the checkbox when this runs: a non-default
                        // card asks the server to make it the default, while tapping the current
                        // default re-checks it, so the default cannot be turned off from here.
                        if(item.getDefaultX().equals("0")){
                            requestSetDefaultCard(item.getId());
                        }else{
                            checkBox.setChecked(true);
                        }
                    }
                });
            }
        };
        recycle_view.setLayoutManager(new LinearLayoutManager(mContext));
        recycle_view.setAdapter(commentAdapter);
        // Called after the adapter is created, since addfoot adds the footer to commentAdapter.
        addfoot();
    }


    private void addfoot() {
        // Inflating against the RecyclerView's parent with attachToRoot false gives the footer
        // matching layout params without adding it to that parent; the adapter places it instead.
        View foot = getLayoutInflater().inflate(R.layout.foot_view, (ViewGroup) recycle_view.getParent(), false);
        commentAdapter.addFooterView(foot);
        TextView tv_add_card = (TextView) foot.findViewById(R.id.tv_add_card);
        tv_add_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No result is awaited; a newly added card shows up because onResume refetches the
                // list.
                jumpToActivity(mContext, AddMoneyCardActivity.class);
            }
        });
    }


    @Override
    public void initListener() {

    }


    @Override
    public void initData() {
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in initData keeps the list current after returning from
        // AddMoneyCardActivity or any other screen.
        requestData();
    }


    private void requestData() {
        UserModel userModel = HttpUtils.readUser(mContext);
        // The map is an inherited field reused by every request in this class, so it is emptied
        // first to drop keys such as bank_id or default left by an earlier call.
        map.clear();
        map.put("api_token", userModel.api_token);
        // Form-encoded POST; the response is a JSON object whose integer state is 0 on success.
        okhttpRequestManager.requestAsyn("api/agent/bankList", OkhttpRequestManager.TYPE_POST_FORM, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // Stops the pull-to-refresh spinner whatever the response contains.
                swipe_layout.setRefreshing(false);
                loading.showContent();
                LogUtils.d("POST 代理的银行卡列表:" + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 0) { //请求成功
                        CardListBean bean = JsonUtils.parse(result, CardListBean.class);
                        // An empty list clears the adapter with null, and the content view is kept
                        // instead of switching to the empty view.
                        if (bean.getData().getList().size() == 0){
                            commentAdapter.setNewData(null);
                            if (loading != null) {
                                loading.showContent();
                            }
                        }else{
                            commentAdapter.setNewData(bean.getData().getList());
                        }

                    } else {
                        // A non-zero state switches the loading layout to its empty view with the
                        // blank_zwt image; the adapter's previous rows are not cleared.
                        loading.setEmptyImage(R.drawable.blank_zwt);
                        loading.showEmpty();
                    }

                } catch (JSONException e) {
                    // Reached when the body is not JSON or lacks an integer state; only a toast is
                    // shown, and the content view set above stays.
                    ToastUtils.showToast(mContext, "代理的银行卡列表数据异常");
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("代理的银行卡列表error:", errorMsg);
                swipe_layout.setRefreshing(false);
                if (loading != null) {
                    loading.setEmptyImage(R.drawable.blank_zwt);
                    loading.showEmpty();
                }
            }
        });
    }



    /**
     * Deletes a card by id, sending its current default flag too; a progress dialog stays up until
     * either callback dismisses it, and success reloads the list.
     */
    private void requestDeleteCard(String bank_id, String isDefault) {
        UserModel userModel = HttpUtils.readUser(this);
        DialogMaker.showProgressDialog(this, "正在加载中...", false);
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("bank_id", bank_id);
        map.put("default", isDefault);
        // JSON-body POST, unlike the form POST used for the list.
        okhttpRequestManager.requestAsyn("api/agent/bankDelete", OkhttpRequestManager.TYPE_POST_JSON, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.d("代理删除银行卡：" + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        ToastUtils.showToast(mContext, jsonObject.getString("msg"));
                        // Refetches rather than removing the row locally, so positions and
                        // background colors are recomputed from the server's list.
                        requestData();

                    } else {
                        ToastUtils.showToast(mContext, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {

                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                DialogMaker.dismissProgressDialog();
                LogUtils.d("代理删除银行卡-error");
            }
        });

    }


    /**
     * Marks a card as the default on the server; on state 0 it shows the message, reloads the list
     * and closes the activity after 1000 ms, while a non-zero state only shows the server message.
     */
    private void requestSetDefaultCard(String bank_id){
        UserModel userModel = HttpUtils.readUser(this);
        DialogMaker.showProgressDialog(this, "正在加载中...", false);
        map.clear();
        map.put("api_token", userModel.api_token);
        map.put("bank_id", bank_id);
        okhttpRequestManager.requestAsyn("api/agent/bankSetDefault", OkhttpRequestManager.TYPE_POST_JSON, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.d(" 设置默认银行卡：" + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        ToastUtils.showToast(mContext, jsonObject.getString("msg"));
                        requestData();
                        // new Handler() binds to the Looper of the thread running this callback,
                        // and finish() runs 1000 ms after the reload is started, whether or not
                        // that reload has returned by then.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        },1000);
                    } else {
                       ToastUtils.showToast(mContext, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {

                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                DialogMaker.dismissProgressDialog();
                LogUtils.d(" 设置默认银行卡-error");
            }
        });

    }



}
