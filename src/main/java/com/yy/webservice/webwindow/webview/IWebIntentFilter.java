/*
 * A per-url hook, fetched through ICallBack.getIntentFilter, that answers a link with one of three
 * results.
 */
package com.yy.webservice.webwindow.webview;

import android.webkit.WebView;

/** The app's say on a link, asked before the controller's own routing. */
public interface IWebIntentFilter {
    enum Result {
        /** Handled: the web view does not load it. */
        TRUE,
        /** The web view loads it. */
        FALSE,
        /** No opinion: the controller routes it. */
        DEFAULT
    }

    Result shouldOverrideUrlLoading(WebView webView, String url);
}
