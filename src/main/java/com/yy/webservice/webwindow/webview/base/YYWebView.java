/*
 * A WebView that records whether WebViewReuse handed it out again. recycle sets the
 * package-private mReused flag, and no shown code clears it.
 */
package com.yy.webservice.webwindow.webview.base;

import android.content.Context;
import android.webkit.WebView;

public class YYWebView extends WebView {
    boolean mReused;

    public YYWebView(Context context) {
        super(context);
    }

    /** True once the web view has come from the pool. */
    public boolean isReused() {
        return mReused;
    }
}
