/*
 * Shows the user's VIP membership. initData sends the saved api_token to api/my/vipInfo and, on
 * state 0, parses the reply into VipBean. It then writes the expiry from valid_time and loads the
 * content, passed through HtmlFormat, into the web view. A failure or non-zero state leaves both
 * views empty.
 */
package com.zaltetra.heartintelligencehelp.activity.my.vip;

import android.webkit.WebView;
import android.widget.TextView;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.dialog.DialogMaker;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.VipBean;
import com.zaltetra.heartintelligencehelp.utils.DateUtils;
import com.zaltetra.heartintelligencehelp.utils.HtmlFormat;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的会员: The member's VIP from api/my/vipInfo: its expiry date and the description.
 */
public class VipBuyedActivity extends BaseActivity {

    private TextView tv_valid_time;
    private WebView webview;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_vip_buyed;
    }

    @Override
    public void initview() {
        setTitle(this, "我的会员");
        tv_valid_time = (TextView) findViewById(R.id.tv_valid_time);
        webview = (WebView) findViewById(R.id.webview);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        DialogMaker.showProgressDialog(this, "正在加载中...", false);
        map.clear();
        // Membership is looked up by the saved user's token.
        map.put("api_token", HttpUtils.readUser(this).api_token);
        okhttpRequestManager.requestAsyn("api/my/vipInfo", 0, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("我的会员", result);
                try {
                    // The state is checked on a plain JSONObject first, and only then is the reply
                    // parsed into the typed bean.
                    if (new JSONObject(result).getInt("state") == 0) {
                        VipBean.DataBean data = JsonUtils.parse(result, VipBean.class).getData();
                        // valid_time is turned into display text by DateUtils.timesToDate before
                        // the prefix is added.
                        tv_valid_time.setText("会员有效期至 " + DateUtils.timesToDate(data.getValid_time()));
                        // With a null base URL the HTML is loaded as a string, so relative links
                        // in it have no page to resolve against.
                        webview.loadDataWithBaseURL(null, HtmlFormat.getNewContent(data.getContent()), "text/html", "utf-8", null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                DialogMaker.dismissProgressDialog();
                // A failed request only closes the dialog and logs the error.
                LogUtils.i("我的会员", errorMsg);
            }
        });
    }
}
