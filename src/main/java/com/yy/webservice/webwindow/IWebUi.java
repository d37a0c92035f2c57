/*
 * The parts of a web window a caller can reach: the title bar, the web view and its holder, the
 * status layer, the settings and back handling. WebActivity calls these same methods on its
 * WebWindow.
 */
package com.yy.webservice.webwindow;

import android.view.View;
import android.webkit.WebView;

import com.yy.webservice.WebEnvSettings;

/** What a caller reaches in a web window. */
public interface IWebUi {
    void setWebWindowCallBack(WebWindow.IWebWindowCallBack webWindowCallBack);

    TitleBar getTitleBar();

    void showTitleBar(boolean show);

    WebView getWebView();

    WebEnvSettings getWebEnvSettings();

    IWebViewWindow getWebViewWindow();

    StatusLayout getStatusLayout();

    void setBackListener(View.OnClickListener listener);
}
