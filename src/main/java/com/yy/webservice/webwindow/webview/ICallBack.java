/*
 * The contract between a WebViewController and its host: page state changes come out through
 * showLoading, showNetError, hideStatusView and onRefreshComplete, and the page's native queries
 * come in through the string-returning methods. WebActivity implements it and passes itself to the
 * controller.
 */
package com.yy.webservice.webwindow.webview;

import android.app.Activity;

import com.yy.webservice.event.parqam.IJsParam;

/**
 * What a WebViewController asks of the app that shows it.
 */
public interface ICallBack {
    void showLoading();

    boolean enabledWebContentsDebugging();

    /** Null when no module of the app answers. */
    IJsParam callAppMethod(String module, String method, String messageid, String black, String param);

    boolean nativeGetGameIsInstall(String packageName);

    /**
     * WebActivity answers the failures of these string queries with JsReturn.DEFAULT_ERROR_JSON
     * instead of throwing.
     */
    String appInfo();

    String allSupportMethod();

    String userToken();

    String myselfUserInfo();

    String getCurrentWebviewStyle();

    /** Appended to the web view's user agent. */
    String getDefaultUA();

    IWebIntentFilter getIntentFilter(String url);

    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);

    Activity getActivity();

    void showNetError(String originUrl, int errorCode, String description, String failingUrl);

    void hideStatusView();

    void onRefreshComplete(String originUrl, String url);
}
