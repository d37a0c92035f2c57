/*
 * Public options a web view is set up with. The fields have no checks and may be changed at any
 * time.
 */
package com.yy.webservice.webwindow.webview.base;

public class WebViewSettings {
    /** 1 loads images at once; otherwise network images wait until the page has finished. */
    public int renderMode;
    /** Adds the AndroidJSInterfaceV2 bridge. */
    public boolean useYYJsInterface;
    /**
     * When true, the controller test expects a software layer type whatever the hardware flag
     * says.
     */
    public boolean forceEnableSwLayer;
    /** YYWebViewFeature bits; JavaScript and cache by default. */
    public int webviewFeature = 1 | 16;
}
