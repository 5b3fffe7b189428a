/*
 * Passes resume, pause and destroy on to a WebView, each ignoring null. On destroy the view is
 * removed from its parent first, then loading is stopped and its children are removed before
 * destroy() runs.
 */
package com.zaltetra.heartintelligencehelp.utils;

import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Forwards the activity lifecycle to a WebView.
 */
public class WebViewLifecycleUtils {

    public static void onResume(WebView webView) {
        if (webView != null) {
            webView.onResume();
        }
    }

    public static void onPause(WebView webView) {
        if (webView != null) {
            webView.onPause();
        }
    }

    public static void onDestroy(WebView webView) {
        if (webView == null) {
            return;
        }
        // Detached before destroy so that destroy runs on a view no longer in the window's
        // hierarchy.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
    }
}
