/*
 * A narrower bridge than nativeApp. It offers only callAppMethod, passes the call to the
 * IJsInterfaceCallback and returns the result's JSON, so one callback can serve both bridges.
 */
package com.yy.webservice.webwindow.webview.js;

import android.webkit.JavascriptInterface;

import com.yy.base.utils.DontProguardClass;

/**
 * The page's "AndroidJSInterfaceV2" object.
 */
@DontProguardClass
public class YYJsInterface {
    private final IJsInterfaceCallback mCallback;

    public YYJsInterface(IJsInterfaceCallback callback) {
        mCallback = callback;
    }

    @JavascriptInterface
    public String callAppMethod(String module, String method, String messageid, String black, String param) {
        return mCallback.callAppMethod(module, method, messageid, black, param).toJson();
    }
}
