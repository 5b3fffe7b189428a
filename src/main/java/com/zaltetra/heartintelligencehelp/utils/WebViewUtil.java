package com.zaltetra.heartintelligencehelp.utils;

import android.webkit.WebView;

/**
 * Shows an HTML fragment in a WebView.
 */
public class WebViewUtil {

    public static void loadHtmlUrl(WebView webView, String html) {
        webView.loadDataWithBaseURL(null, HtmlFormat.getNewContent(html), "text/html", "utf-8", null);
    }
}
