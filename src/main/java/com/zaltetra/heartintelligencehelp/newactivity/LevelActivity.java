/*
 * Shows a server-provided document as HTML in a WebView. initData calls requestData, which reads
 * the stored user, shows a progress dialog and GETs api/my/document with the user's api_token and
 * code "agent_withdraw". On state 0 the response is parsed into WithdrawRoleBean, the title bar
 * text is set, and doc_content, passed through HtmlFormat.getNewContent, is loaded into the
 * WebView. The two WebView clients drive the progress bar, the error layout and in-view
 * navigation. The back key walks WebView history first, and WebViewLifecycleUtils receives the
 * resume, pause and destroy calls.
 */
package com.zaltetra.heartintelligencehelp.newactivity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;
import com.zaltetra.heartintelligencehelp.beannew.WithdrawRoleBean;
import com.zaltetra.heartintelligencehelp.dialog.DialogMaker;
import com.zaltetra.heartintelligencehelp.http.OkhttpRequestManager;
import com.zaltetra.heartintelligencehelp.model.UserModel;
import com.zaltetra.heartintelligencehelp.utils.HtmlFormat;
import com.zaltetra.heartintelligencehelp.utils.HttpUtils;
import com.zaltetra.heartintelligencehelp.utils.JsonUtils;
import com.zaltetra.heartintelligencehelp.utils.LogUtils;
import com.zaltetra.heartintelligencehelp.utils.ToastUtils;
import com.zaltetra.heartintelligencehelp.utils.WebViewLifecycleUtils;
import com.zaltetra.heartintelligencehelp.widget.AppTitleBar;

import layout.LoadingLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelActivity extends BaseActivity {

    /**
     * Page view, full-screen loading/error container and page-load progress bar, all assigned in
     * initview; requestData's success path and the WebView clients depend on them being set before
     * any response or page event arrives.
     */
    WebView mWebView;
    LoadingLayout loading_layout;
    ProgressBar mProgressBar;
    /**
     * The document content once a response has arrived.
     */
    String docContent = "https://www.baidu.com";

    @Override
    public int getLayoutResId() {
        return R.layout.activity_level;
    }

    @Override
    public void initview() {
        mAppTitleBar = (AppTitleBar) findViewById(R.id.app_title_bar);
        loading_layout = (LoadingLayout) findViewById(R.id.loading_layout);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_web_progress);
        mWebView = (WebView) findViewById(R.id.wv_web_view);
        mAppTitleBar.getBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Starts in the content state so the WebView is visible; only onReceivedError switches to
        // the error state.
        loading_layout.showContent();
        loading_layout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry re-sends the whole document request rather than reloading the WebView,
                // because the page comes from the response body, not from a URL.
                requestData();
            }
        });

        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);

        WebSettings settings = mWebView.getSettings();
        //开启WebView文件访问
        settings.setAllowFileAccess(true);
        //用于支持网页中的JS代码执行
        settings.setJavaScriptEnabled(true);
        //启用地理定位
        settings.setGeolocationEnabled(true);
        //保存用户输入的密码
        settings.setSavePassword(true);
        // 开启或关闭混合内容。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // MIXED_CONTENT_COMPATIBILITY_MODE lets an https page load some http subresources; the
            // constant exists only from API 21, hence the version guard.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Images load automatically only on API 19 and above; below that automatic image loading
        // is switched off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // SDK版本》=19 加载图片
            settings.setLoadsImagesAutomatically(true);
        } else {
            // SDK版本《19 加载图片
            settings.setLoadsImagesAutomatically(false);
        }

        //不调用系统的WebViewClient，使所有响应在app里执行
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first pops the WebView's own history; only when there is nothing to go back to does
        // the activity handle the key as usual.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) { //表示按返回键
            mWebView.goBack(); //后退
            return true; //已处理
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        requestData();
    }

    /**
     * 团队奖金提现协议
     */
    private void requestData() {
        UserModel userModel = HttpUtils.readUser(this);
        DialogMaker.showProgressDialog(this, "正在加载中...", false);
        // map is the base activity's shared parameter map, so it is cleared first to keep keys
        // from an earlier request out of this one.
        map.clear();
        map.put("api_token", userModel.api_token);
        // The code value selects which document the server returns.
        map.put("code", "agent_withdraw");
        okhttpRequestManager.requestAsyn("api/my/document", OkhttpRequestManager.TYPE_GET, map, new OkhttpRequestManager.ReqCallBack<String>() {

            @Override
            public void onReqSuccess(String result) {
                // The dialog is dismissed on both the success and the failure path, so it never
                // outlives the request.
                DialogMaker.dismissProgressDialog();
                LogUtils.d("团队奖金提现协议：" + result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // A missing or non-numeric state throws JSONException, which is caught below
                    // with a toast and no content shown.
                    int state = jsonObject.getInt("state");
                    if (state == 0) {
                        // The raw result is parsed a second time into the bean only after state
                        // has been checked as 0.
                        WithdrawRoleBean bean = JsonUtils.parse(result, WithdrawRoleBean.class);
                        mAppTitleBar.getTitle().setText("团队奖金说明");
                        docContent = bean.getData().getDoc_content();
                        // With a null base URL the HTML loads against about:blank, so relative
                        // links and resources in the document have no server to resolve against.
                        mWebView.loadDataWithBaseURL(null, HtmlFormat.getNewContent(docContent), "text/html", "utf-8", null);
                    } else {
                        // getString throws JSONException when msg is missing, which drops into the
                        // catch and shows the generic toast instead.
                        ToastUtils.showToast(mContext, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    ToastUtils.showToast(mContext, "团队奖金说明数据异常");
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                DialogMaker.dismissProgressDialog();
                // Network failure is only logged: no toast, and the error layout is not shown.
                LogUtils.i("\n", errorMsg);
            }
        });
    }


    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (title != null) {
                // Activity.setTitle sets the window title, not the text of mAppTitleBar, which
                // onReqSuccess sets separately.
                setTitle(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100 and is passed to the bar unchanged.
            mProgressBar.setProgress(newProgress);
        }

    }

    private class MyWebViewClient extends WebViewClient {
        @Override//加载出错时调用此方法
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            // Any reported error replaces the whole screen with the no-internet state. Its retry
            // button loads the document again.
            loading_layout.setErrorImage(R.drawable.icon_no_internet);
            loading_layout.showError();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The bar is visible only between a page's start and finish callbacks.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Every SSL certificate error cancels the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (scheme != null) {
                scheme = scheme.toLowerCase();
            }
            // Only http and https links are loaded, and in this same WebView; any other scheme, or
            // a URL with no scheme, is dropped. Returning true in every case means the WebView
            // never navigates by itself.
            if ("http".equalsIgnoreCase(scheme)
                    || "https".equalsIgnoreCase(scheme)) {
                mWebView.loadUrl(url);
            }
            return true;
        }
    }



    @Override
    protected void onResume() {
        // The WebView is resumed before, and paused and destroyed ahead of, the matching
        // superclass calls.
        WebViewLifecycleUtils.onResume(mWebView);
        super.onResume();
    }

    @Override
    protected void onPause() {
        WebViewLifecycleUtils.onPause(mWebView);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        WebViewLifecycleUtils.onDestroy(mWebView);
        super.onDestroy();
    }

}
