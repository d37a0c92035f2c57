/*
 * Gives page script access to app calls. Each JavascriptInterface method passes its arguments
 * unchanged to the INativeCallBack given at construction and returns that callback's answer;
 * callAppMethod first turns the IJsParam into JSON text. The object keeps nothing but the
 * callback, so what a page may see, such as the token, is decided wholly by the callback.
 */
package com.yy.webservice.webwindow.webview.js;

import android.webkit.JavascriptInterface;

import com.yy.base.utils.DontProguardClass;

/**
 * The page's "nativeApp" object.
 */
@DontProguardClass
public class NativeAppJavaScriptInterface {
    /**
     * Required: every bridge method dereferences it without a check, so a null callback makes each
     * call throw.
     */
    private final INativeCallBack mCallBack;

    /**
     * Adds the nativeApp-only queries to the generic callAppMethod, so one implementation can also
     * serve the V2 bridge.
     */
    public interface INativeCallBack extends IJsInterfaceCallback {
        boolean nativeGetGameIsInstall(String packageName);

        String appInfo();

        String allSupportMethod();

        String userToken();

        String myselfUserInfo();

        String getCurrentWebviewStyle();
    }

    public NativeAppJavaScriptInterface(INativeCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Only methods marked JavascriptInterface can be reached from page script, so a new bridge
     * method needs this annotation too.
     */
    @JavascriptInterface
    public String callAppMethod(String module, String method, String messageid, String black, String param) {
        // The callback must return a non-null IJsParam; its JSON is the whole answer the page
        // sees.
        return mCallBack.callAppMethod(module, method, messageid, black, param).toJson();
    }

    @JavascriptInterface
    public boolean nativeGetGameIsInstall(String packageName) {
        return mCallBack.nativeGetGameIsInstall(packageName);
    }

    @JavascriptInterface
    public String appInfo() {
        return mCallBack.appInfo();
    }

    @JavascriptInterface
    public String allSupportMethod() {
        return mCallBack.allSupportMethod();
    }

    @JavascriptInterface
    public String userToken() {
        return mCallBack.userToken();
    }

    @JavascriptInterface
    public String myselfUserInfo() {
        return mCallBack.myselfUserInfo();
    }

    @JavascriptInterface
    public String getCurrentWebviewStyle() {
        return mCallBack.getCurrentWebviewStyle();
    }
}
