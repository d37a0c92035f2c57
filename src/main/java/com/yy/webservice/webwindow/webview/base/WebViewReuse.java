/*
 * Holds at most one released YYWebView in a static slot. recycle fills the slot only when it is
 * empty, and obtainWebView hands the view out and empties the slot, so each pooled view goes to
 * one caller only. Both methods are synchronized on the class, which guards the shared slot.
 */
package com.yy.webservice.webwindow.webview.base;

import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Keeps one released YYWebView for the next window.
 */
public class WebViewReuse {
    private static YYWebView sPooled;

    /** The pooled web view, or null. */
    public static synchronized YYWebView obtainWebView() {
        YYWebView webView = sPooled;
        sPooled = null;
        return webView;
    }

    /** True when the web view was pooled; it is taken off its parent. */
    public static synchronized boolean recycle(WebView webView) {
        // Plain WebViews and a full slot are refused. A second recycle before an obtain returns
        // false and leaves that view untouched.
        if (!(webView instanceof YYWebView) || sPooled != null) {
            return false;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        sPooled = (YYWebView) webView;
        // The flag is set here, so YYWebView.isReused reads true for whoever obtains this view
        // next.
        sPooled.mReused = true;
        return true;
    }
}
