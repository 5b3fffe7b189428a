/*
 * Shows the price from the "price" extra at once, then replaces it with the price from
 * api/master/master when that request answers, so the server's price decides. On submit, isFree
 * picks the endpoint and fixes which branch the response takes. A free ask shows a toast and
 * closes; a paid ask reads the out_trade object into a PayReq and sends it to the WeChat app. Any
 * non-zero state shows the server's msg, and a missing payment key ends in the generic data-error
 * toast.
 */
package com.zaltetra.heartintelligencehelp.activity.answers;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.beannew.MasterInfoBean;
import com.zaltetra.heartintelligencehelp.dialog.DialogMaker;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.ImageLoaderUtil;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.StringUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;
import com.zaltetra.heartintelligencehelp.view.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向老师提问: asks the master named by "master_id" (api/master/master) a question. A free master
 * ("price" 0) takes it by api/master/askFree; any other makes a WeChat order by api/master/ask.
 */
public class AskProblemSingleActivity extends BaseActivity {

    private String master_id;
    /**
     * Price as a string from the intent, later overwritten by the master response; only isFree and
     * the price label read it.
     */
    private String price;
    private CircleImageView iv_master_photo;
    private TextView tv_master_name;
    private TextView tv_master_title;
    private TextView tv_price;
    private EditText et_problem;
    private TextView tv_submit;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_ask_problem_single;
    }

    @Override
    public void initview() {
        setTitle(this, "向老师提问");
        iv_master_photo = (CircleImageView) findViewById(R.id.iv_master_photo);
        tv_master_name = (TextView) findViewById(R.id.tv_master_name);
        tv_master_title = (TextView) findViewById(R.id.tv_master_title);
        tv_price = (TextView) findViewById(R.id.tv_price);
        et_problem = (EditText) findViewById(R.id.et_problem);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    public void initListener() {
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isFastDoubleClick()) {
                    return;
                }
                String content = et_problem.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(mContext, "请输入您的问题");
                    return;
                }
                ask(content);
            }
        });
    }

    @Override
    public void initData() {
        master_id = getIntent().getStringExtra("master_id");
        price = getIntent().getStringExtra("price");
        showPrice();
        requestMaster();
    }

    private boolean isFree() {
        // Null is tested first so that equals never runs on null. Only these exact spellings count
        // as free: for example, "0.00" is free, but "0.000" or " 0" is shown and charged as paid.
        return price == null || price.equals("0") || price.equals("0.0") || price.equals("0.00") || TextUtils.isEmpty(price);
    }

    private void showPrice() {
        // A free price shows 限时免费; any other shows a yuan sign before the raw string, so "29.9"
        // shows as ￥29.9.
        tv_price.setText(isFree() ? "限时免费" : "￥" + price);
    }

    //答主信息
    private void requestMaster() {
        map.clear();
        map.put("api_token", HttpUtils.readUser(mContext).api_token);
        map.put("master_id", master_id);
        okhttpRequestManager.requestAsyn("api/master/master", 0, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LogUtils.d("提问-老师信息：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("state") == 0) {
                        MasterInfoBean.DataBean data = JsonUtils.parse(result, MasterInfoBean.class).getData();
                        ImageLoaderUtil.loadHeadImg(iv_master_photo, data.getMember_avatar());
                        tv_master_name.setText(data.getMember_name());
                        tv_master_title.setText(data.getTitle());
                        // The server's price replaces the intent's value, so both the label and
                        // the next ask use it.
                        price = data.getPrice();
                        showPrice();
                    } else {
                        ToastUtils.showToast(mContext, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    ToastUtils.showToast(mContext, "老师信息数据异常");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("提问-老师信息", errorMsg);
            }
        });
    }

    /** Free: the question is taken and the screen closes. Paid: the order goes to WeChat pay. */
    private void ask(String content) {
        // Taken once before the request, so the response branch matches the endpoint that was
        // called even if the price changes meanwhile.
        final boolean free = isFree();
        DialogMaker.showProgressDialog(this, "正在提交中...", false);
        map.clear();
        map.put("api_token", HttpUtils.readUser(mContext).api_token);
        map.put("master_id", master_id);
        map.put("problem_content", content);
        // Only the paid endpoint gets the trade type and phone system values.
        if (!free) {
            map.put("trade_type", "APP");
            map.put("phone_system", "1");
        }
        okhttpRequestManager.requestAsyn(free ? "api/master/askFree" : "api/master/ask", 1, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("向老师提问", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A non-zero state shows msg for free and paid asks alike.
                    if (jsonObject.getInt("state") != 0) {
                        ToastUtils.showToast(mContext, jsonObject.getString("msg"));
                    } else if (free) {
                        ToastUtils.showToast(mContext, "提问成功");
                        finish();
                    } else {
                        // Every PayReq field is copied from out_trade; any missing key throws
                        // JSONException and ends in the toast below.
                        JSONObject out_trade = jsonObject.getJSONObject("data").getJSONObject("out_trade");
                        // The API object is made without an app id and is then registered with the
                        // appid the server returns, before the request is sent.
                        IWXAPI msgApi = WXAPIFactory.createWXAPI(AskProblemSingleActivity.this, null);
                        msgApi.registerApp(out_trade.getString("appid"));
                        PayReq request = new PayReq();
                        request.appId = out_trade.getString("appid");
                        request.partnerId = out_trade.getString("partnerid");
                        request.prepayId = out_trade.getString("prepayid");
                        request.packageValue = out_trade.getString("package");
                        request.nonceStr = out_trade.getString("noncestr");
                        request.timeStamp = out_trade.getString("timestamp");
                        request.sign = out_trade.getString("sign");
                        // Hands the order to the WeChat app; this screen stays open, and nothing
                        // here reacts to the pay result.
                        msgApi.sendReq(request);
                    }
                } catch (JSONException e) {
                    ToastUtils.showToast(mContext, "提问数据异常");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failure only closes the dialog and logs the error; the question text stays.
                DialogMaker.dismissProgressDialog();
                LogUtils.i("向老师提问", errorMsg);
            }
        });
    }
}
