/*
 * Shows one news article. initData reads the article id from the launching intent and posts it as
 * "id" to api/information/detail. On a state of 0 it fills the title and time views and passes the
 * HTML content to WebViewUtil for the web view. The views are bound in initview but written only
 * from the request callback, so they must exist before the response arrives. A progress dialog
 * covers the wait and is dismissed on both success and failure.
 */
package com.zaltetra.heartintelligencehelp.activity.information;

import android.webkit.WebView;
import android.widget.TextView;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.common.Contants;
import com.zaltetra.heartintelligencehelp.dialog.DialogMaker;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;
import com.zaltetra.heartintelligencehelp.utils.WebViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯详情: One news article (api/information/detail), opened with Contants.zixun_id: its title, time
 * and HTML content.
 */
public class InformationDetailActivity extends BaseActivity {

    /**
     * Article id taken from the intent; if the extra was not set this is null and is sent as is.
     */
    private String zixun_id;
    private TextView tv_title;
    private TextView tv_time;
    private WebView webview_content;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_information_detail;
    }

    @Override
    public void initview() {
        setTitle(this, "资讯详情");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        webview_content = (WebView) findViewById(R.id.webview_content);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        zixun_id = getIntent().getStringExtra(Contants.zixun_id);
        DialogMaker.showProgressDialog(this, "正在加载中...", false);
        // map is shared by this screen's requests; clearing it keeps keys left from an earlier
        // request out of this one.
        map.clear();
        map.put("id", zixun_id);
        okhttpRequestManager.requestAsyn("api/information/detail", 0, map, new OkhttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                DialogMaker.dismissProgressDialog();
                LogUtils.i("资讯详情", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only state 0 counts as success; any other state shows the server's msg and
                    // leaves the views blank.
                    if (jsonObject.getInt("state") == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        tv_title.setText(data.getString("title"));
                        tv_time.setText(data.getString("created_at"));
                        // content is HTML, which is why it goes to a web view rather than a
                        // TextView.
                        WebViewUtil.loadHtmlUrl(webview_content, data.getString("content"));
                    } else {
                        ToastUtils.showToast(mContext, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i("资讯详情", errorMsg);
                // A failed request only logs, so the title, time and content stay empty.
                DialogMaker.dismissProgressDialog();
            }
        });
    }
}
