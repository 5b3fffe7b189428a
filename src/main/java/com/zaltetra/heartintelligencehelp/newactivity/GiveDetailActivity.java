/*
 * Shows the details of one gift, identified by the give_id intent extra, and lets the user share
 * it. initData styles the product text, reads the stored user and posts the token and id to
 * api/agent/giveDetail, whose response fills the advice, avatar, giver name and price. The share
 * button posts the same id to api/share/agentVip and hands the returned cover, description, URL
 * and title to ShareUtil for the SHARE_MEDIA.WEIXIN target. Views are bound by ButterKnife in
 * initview, so initTvStr and the response handlers need that binding to have happened first.
 */
package com.zaltetra.heartintelligencehelp.newactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.beannew.ShareVipBean;
import com.zaltetra.heartintelligencehelp.dialog.DialogMaker;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.GiveDetailBean;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.ShareUtil;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

//赠送详情
public class GiveDetailActivity extends BaseActivity {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_product_name)
    TextView tvProductName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_btn_share)
    TextView tvBtnShare;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_advice)
    TextView tvAdvice;
    private UserModel model;
    /**
     * Gift id from the intent; used by both the detail request and the share request.
     */
    private String id;
    private ShareVipBean shareVipBean;

    @Override
    @OnClick({R.id.iv_close, R.id.tv_btn_share})
    public void onClick(View view) {
        // The bound fields are compared by identity; both checks run, so each click matches at
        // most one of the two views.
        if (view == ivClose) {
            finish();

        }
        if (view == tvBtnShare) {
            getShareData();
        }
    }


    /**
     * Fetches share content for this gift and opens the share; the progress dialog is dismissed in
     * both callbacks, and a request failure shows nothing further.
     */
    private void getShareData() {
        DialogMaker.showProgressDialog(this, "正在加载中...", false);
        map.clear();
        // Only the gift id is sent here, without the api_token.
        map.put("id", id);
        okhttpRequestManager.requestAsyn("api/share/agentVip", OkhttpRequestManager.TYPE_POST_FORM, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.d("分享赠送VIP",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        shareVipBean = JsonUtils.parseJson(result,ShareVipBean.class);
                        ShareUtil share_util = new ShareUtil((Activity)mContext);
                        // Passes the returned cover, desc, url and title to the share call in that
                        // order.
                        share_util.toShare(GiveDetailActivity.this, SHARE_MEDIA.WEIXIN , shareVipBean.getData().getCover(), shareVipBean.getData().getDesc() , shareVipBean.getData().getUrl(), shareVipBean.getData().getTitle());
                    } else {
                        ToastUtils.showToast(mContext, jsonObject.getString("msg"));
                    }
                }catch (JSONException e){
                    // Reached when the body is not JSON or lacks an integer state or a msg string.
                    e.printStackTrace();
                    ToastUtils.showToast(mContext,"服务器数据异常");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                DialogMaker.dismissProgressDialog();
            }
        });
    }




    @Override
    public int getLayoutResId() {
        return R.layout.activity_give_detail_activity;
    }

    @Override
    public void initview() {
        ButterKnife.bind(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        initTvStr();
        model = HttpUtils.readUser(mContext);
        // The gift id must arrive as the give_id string extra.
        id = getIntent().getStringExtra("give_id");
        requestData(model.api_token,id);
    }

    /**
     * Suppresses lint's API-level check for Context.getColor(int), which exists only from API 23.
     */
    @SuppressLint("NewApi")
    private void initTvStr() {
        String strs = "心智邦VIP会员独享一年，享更多权益~";
        SpannableStringBuilder style = new SpannableStringBuilder(strs);
        // Colors the characters at indexes 10 and 11 (end index 12 is exclusive), which in this
        // string are 一年; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncolored.
        style.setSpan(new ForegroundColorSpan(getColor(R.color.vip_text_color)), 10, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvProductName.setText(style);
    }

    private void requestData(String api_token, String id) {

        DialogMaker.showProgressDialog(this, "正在加载中...", false);
        map.clear();
        map.put("api_token", api_token);
        map.put("id",id);
        // Form POST of token and id; on state 0 the response fills the screen, otherwise the
        // server message is shown as a toast.
        okhttpRequestManager.requestAsyn("api/agent/giveDetail", OkhttpRequestManager.TYPE_POST_FORM, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        GiveDetailBean bean = JsonUtils.parseJson(result,GiveDetailBean.class);
                        tvAdvice.setText(bean.getData().getAdvice());

                        // Circle-cropped avatar, with head_default_me shown while loading and when
                        // loading fails.
                        RequestOptions options = new RequestOptions().circleCrop().placeholder(R.drawable.head_default_me).error(R.drawable.head_default_me);
                        Glide.with(mContext).load(bean.getData().getMember_avatar()).apply(options).into(ivHead);
                        tvName.setText(bean.getData().getMember_name() + " 的赠送");
                        // The price gets a ￥ prefix, e.g. a vip_price of 99 is shown as ￥99.
                        tvPrice.setText("￥" +bean.getData().getVip_price());
                    } else {
                        ToastUtils.showToast(mContext, jsonObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(mContext, "赠送详情数据异常");
                }
            }


            @Override
            public void onReqFailed(String errorMsg) {
                // A request failure shows a generic toast and closes the dialog, leaving the views
                // as they were.
                ToastUtils.showToast(mContext, "服务器数据错误");
                DialogMaker.dismissProgressDialog();
            }
        });

    }
}
