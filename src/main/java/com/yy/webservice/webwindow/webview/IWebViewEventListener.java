/*
 * Mirrors the WebViewClient and WebChromeClient callbacks so a caller can watch a page's loading,
 * errors, title and progress; only shouldInterceptRequest returns anything, and null leaves the
 * request to the web view.
 */
package com.yy.webservice.webwindow.webview;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/** A caller's hook on the page's events. */
public interface IWebViewEventListener {
    void shouldOverrideUrlLoading(WebView webView, String url);

    void onLoadResource(WebView webView, String url);

    /**
     * The older WebViewClient error form, with a numeric code such as
     * WebViewClient.ERROR_HOST_LOOKUP.
     */
    void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

    void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse);

    void onPageStarted(WebView webView, String url, Bitmap favicon);

    void onPageFinished(WebView webView, String url);

    /** A response to use in place of the request's, or null. */
    WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request);

    void onReceivedTitle(WebView webView, String title);

    /**
     * newProgress runs from 0 to 100, as in WebChromeClient.
     */
    void onProgressChanged(WebView webView, int newProgress);
}
