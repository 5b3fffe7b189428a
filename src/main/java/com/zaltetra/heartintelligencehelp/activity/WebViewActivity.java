package com.zaltetra.heartintelligencehelp.activity;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaltetra.heartintelligencehelp.R;
import com.zaltetra.heartintelligencehelp.base.BaseActivity;

/**
 * Web page screen: shows the "title" extra in the title bar and loads the "url" extra, or, when
 * there is no url, the "urlhtml" extra as HTML. The title bar's back closes it; the BACK key
 * goes back in the page history first.
 */
public class WebViewActivity extends BaseActivity {

    private WebView web_view;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initview() {
        setTitle(this, getIntent().getStringExtra("title"));
        web_view = (WebView) findViewById(R.id.web_view);
        web_view.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen instead of an outside browser.
        web_view.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("url");
        String urlhtml = getIntent().getStringExtra("urlhtml");
        if (!TextUtils.isEmpty(url)) {
            web_view.loadUrl(url);
        } else if (urlhtml != null) {
            web_view.loadDataWithBaseURL(null, urlhtml, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onBackPressed() {
        if (web_view.canGoBack()) {
            web_view.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
