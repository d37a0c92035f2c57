/*
 * The holder around the page's web view: pull-to-refresh, the progress dialog, layout mode and a
 * bottom action; WebActivity calls onRefreshComplete when the controller reports that a refresh
 * has finished.
 */
package com.yy.webservice.webwindow;

import android.webkit.WebView;

/** The web view holder of a web window. */
public interface IWebViewWindow {
    void initBottomAction(String url);

    void onRefreshComplete();

    void setPllOnRefreshListener(OnRefreshListener listener);

    boolean setPullRefreshEnable(boolean enable);

    void updateLayout(boolean fullScreen);

    /** timeout in ms; below 0 it stays until hidden. */
    void showProgressDialog(String message, boolean cancelable, int timeout);

    void hideProgress();

    WebView getWebView();
}
