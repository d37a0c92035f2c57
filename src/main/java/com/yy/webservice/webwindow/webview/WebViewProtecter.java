/*
 * Logs when a web view is made or recycled, and tears one down for good: destroy takes the view
 * out of any parent ViewGroup, then calls WebView.destroy.
 */
package com.yy.webservice.webwindow.webview;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.yy.base.logger.MLog;

/**
 * Sees each web view through its life: made, pooled, destroyed.
 */
public class WebViewProtecter {
    private static final String TAG = "WebViewProtecter";

    public static void onWebInit(WebView webView) {
        MLog.info(TAG, "onWebInit:%s", webView);
    }

    public static void onWebRecycled(WebView webView) {
        MLog.info(TAG, "onWebRecycled:%s", webView);
    }

    /** Takes the web view off its parent and destroys it. */
    public static void destroy(WebView webView) {
        // Detaching comes first so the destroyed view no longer sits in a layout; a parent that is
        // not a ViewGroup is left as it is.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }
}
