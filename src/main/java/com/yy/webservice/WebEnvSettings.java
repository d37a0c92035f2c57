/*
 * A caller fills these public, mutable fields before the window is built; WebActivity sets only
 * title, so every other field keeps the default shown here.
 */
package com.yy.webservice;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;

import com.yy.webservice.webwindow.webview.base.WebViewSettings;

import java.lang.ref.WeakReference;

/**
 * What a caller asks of a web window; the controller reads its WebViewSettings part.
 */
public class WebEnvSettings extends WebViewSettings {
    /**
     * UNSPECIFIED lets the system choose the orientation.
     */
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    /** Hide the window below; when false the web window is transparent over it. */
    public boolean hideLastWindow = true;
    /**
     * FULL_WINDOW is 1, the value that getCurrentWebviewStyle reports.
     */
    public int webViewStyle = WebViewStyle.FULL_WINDOW;
    /** The web view under the title bar instead of below it. */
    public boolean isFullScreen;
    public boolean disablePullRefresh;
    /**
     * Held weakly, so these settings do not keep the view alive.
     */
    public WeakReference<View> mWebViewWeak;
    public boolean hideTitleBar;
    public boolean isShowBackBtn = true;
    public String title;
    /** 0 for the default back icon. */
    public int backBtnResId;
    /** 1: a close icon in place of the back arrow. */
    public int backStyle;
    public View rightButton;
    public int webViewBackgroundColor = Color.WHITE;
    public boolean enableTranslucent;
    public boolean hidePushToast;
}
