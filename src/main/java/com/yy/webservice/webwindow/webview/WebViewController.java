/*
 * Wraps one Android WebView and drives its whole life. The constructor installs MyWebChromeClient,
 * MyWebViewClient, the JavaScript bridge objects and the settings. Loads go through loadOriginUrl
 * or loadUrl, which pass each URL through the static IWebInterceptor and record the last
 * http-prefixed URL in mCurrentWebUrl. The two client classes forward page events to ICallBack,
 * the appearance callback and IWebViewEventListener, sharing mCurrentWebUrl, mRecvError,
 * mOriginUrl and mWebClientFilter with the controller. destroy must come last: it detaches
 * everything, hands the view to WebViewReuse or tears it down, and nulls mWebView so later calls
 * mostly return early.
 */
package com.yy.webservice.webwindow.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.DontProguardClass;
import com.yy.base.utils.HardwareUtils;
import com.yy.base.utils.SettingFlags;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.SystemUtils;
import com.yy.webservice.R;
import com.yy.webservice.WebConfigure;
import com.yy.webservice.YYWebViewFeature;
import com.yy.webservice.event.parqam.IJsParam;
import com.yy.webservice.event.parqam.JsReturn;
import com.yy.webservice.webwindow.webview.base.WebViewReuse;
import com.yy.webservice.webwindow.webview.base.WebViewSettings;
import com.yy.webservice.webwindow.webview.base.YYWebView;
import com.yy.webservice.webwindow.webview.js.IJsInterfaceCallback;
import com.yy.webservice.webwindow.webview.js.NativeAppJavaScriptInterface;
import com.yy.webservice.webwindow.webview.js.YYJsInterface;
import com.yy.webservice.webwindow.webview.webviewclient.CommonWebViewClient;
import com.yy.webservice.webwindow.webview.webviewclient.WebClientFilter;

import java.net.URISyntaxException;

/**
 * 封装生命周期
 **/
public class WebViewController {

    private static final String TAG = "Web_WebViewController";

    /**
     * Read once when the class is initialised. It gates the extra verbose logging in
     * MyWebChromeClient, separately from the MLog level checks.
     */
    private static boolean ENABLE_DEBUG_LOG = RuntimeContext.sIsDebuggable;

    /**
     * Prefix that MyWebViewClient.shouldOverrideUrlLoading strips from a navigation URL before
     * recording and filtering it.
     */
    private final String clientLoadUrl = "objc://clientLoadUrl/";

    private WebConfigure mWebConfigure;
    private WebView mWebView;
    private WebSettings mWebSettings;
    /** 回调 */
    private ICallBack mCallBack;
    /** web事件 */
    private volatile IWebViewEventListener mWebViewEventListener;
    private AbsAppearanceCallback mAppearanceCallback;
    private MyWebViewClient mWebViewClient;
    private MyWebChromeClient mWebChromeClient;
    private NativeAppJavaScriptInterface mNativeAppJavaScriptInterface;

    /** 记录当前url */
    private String mCurrentWebUrl = null;

    /**
     * Set by onReceivedError and reset after each loadUrl. onPageFinished reads it to report the
     * failure again once loading ends.
     */
    private boolean mRecvError = false;

    private WebViewSettings mWebEnvSettings;
    private YYJsInterface mYYJsInterface;

    /**
     * Stays null until loadOriginUrl runs, so getAppIdFromUrl, addWebViweClientFilterList and the
     * filter steps in the page callbacks are skipped before the first load.
     */
    private WebClientFilter mWebClientFilter;

    /**
     * The URL after interceptor replacement. It keys getIntentFilter and is passed to showNetError
     * and onRefreshComplete.
     */
    private String mOriginUrl;

    /**
     * The URL exactly as the caller passed it to loadOriginUrl, kept only to log whether the
     * interceptor changed it.
     */
    private String mBeReplacedOriginUrl;

    /**
     * Static, so one interceptor is shared by every controller in the process and applies to loads
     * started after setInterceptor.
     */
    private static volatile IWebInterceptor sWebInterceptor;




    /**
     * Fields must be assigned before initSettings, which reads mCallBack, mWebEnvSettings and
     * mWebConfigure. With a null webView, initSettings returns early and both client fields stay
     * null.
     */
    public WebViewController(WebViewSettings webEnvSettings, WebView webView, WebConfigure webConfigure, ICallBack callBack) {
        this.mCallBack = callBack;
        this.mWebEnvSettings = webEnvSettings;
        this.mWebView = webView;
        this.mWebConfigure = webConfigure;
        initSettings();
        WebViewProtecter.onWebInit( webView );
    }


    /**
     * 加载url
     * @param url 需要加载的url
     * @param showLoading 是否显示loading。
     */
    public void loadOriginUrl(String url, boolean showLoading) {

        if (mWebView == null) {
            return;
        }

        if (showLoading && mCallBack != null) {
            mCallBack.showLoading();
        }

        // The caller's URL is kept before replacement so the two can be compared for the log
        // below.
        mBeReplacedOriginUrl = url;
        if(sWebInterceptor != null) {
            mOriginUrl = sWebInterceptor.replaceUrl( url );
        } else {
            mOriginUrl = url;
        }

        if(!StringUtils.equal( mBeReplacedOriginUrl, mOriginUrl )) {
            MLog.info( TAG, "replace url:%s, newUrl:%s", mBeReplacedOriginUrl, mOriginUrl);
        }

        // loadUrl applies replaceUrl a second time, so the interceptor also sees the already
        // replaced URL. The filter is built afterwards from mOriginUrl, and WebView callbacks for
        // this load only arrive after this method returns.
        loadUrl (mOriginUrl);
        mWebClientFilter = new WebClientFilter(mOriginUrl, mWebSettings);
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Reloads mCurrentWebUrl, the last http URL seen. If none was recorded, loadUrl returns at
        // its null check and nothing happens.
        loadUrl(getWebCurrentUrl());
    }

    /**
     * 加载url
     * @param url url
     */
    private void loadUrl(String url) {

        MLog.info( TAG, "loadUrl, url = %s", url );

        // A null url is dropped here, but an empty one reaches WebView.loadUrl. The public
        // overload filters out empty strings itself.
        if(mWebView == null || url == null) {
            return;
        }

        if(sWebInterceptor != null) {
            url = sWebInterceptor.replaceUrl( url );
        }

        // The test replacement runs only when the environment settings screen is enabled. Its type
        // comes from the ENV_WEB_URL_REPLACE flag, defaulting to 0.
        if(SystemUtils.isShowEnvSetting() && sWebInterceptor != null) {
            int type = SettingFlags.getIntValue( "ENV_WEB_URL_REPLACE", 0 );
            url = sWebInterceptor.replaceTestUrl(url, type);

            MLog.info( TAG, "replace loadUrl, url = %s", url );
        }

        // Only http(s) loads change the current URL and image blocking, so a "javascript:" or
        // "about:" load leaves both untouched.
        if(url.startsWith( "http" )) {
            mCurrentWebUrl = url;
            if(mWebEnvSettings.renderMode == 1) {
                if (mWebView.getSettings().getBlockNetworkImage()) {
                    mWebView.getSettings().setBlockNetworkImage(false);
                    MLog.info(TAG, "setBlockNetworkImage:false!");
                }
            }
            else {
                if (!mWebView.getSettings().getBlockNetworkImage()) {
                    mWebView.getSettings().setBlockNetworkImage(true);
                    MLog.info(TAG, "setBlockNetworkImage:true!");
                }
            }
        }

        mWebView.loadUrl(url);
        // WebView.loadUrl only starts the load, so the reset happens before any onReceivedError
        // for this load can set the flag again.
        mRecvError = false;
    }

    public boolean getRecvError() {
        return mRecvError;
    }

    /** 加载加载URL */
    public void loadUrl(String url, boolean force) {

        if(mWebView == null) {
            return;
        }

        if (StringUtils.isEmpty(url)) {
            if(!MLog.isLogLevelAboveVerbose()) {
                MLog.verbose(TAG, "loadUrl, url is nulll");
            }
            return;
        }

        if (force) {
            loadUrl(url);
        } else {
            String webUrl = getWebCurrentUrl();
            if (!url.equals(webUrl)) {
                loadUrl(url);
            }
        }
    }

    /** 更新渲染更新 */
    public void updateRenderMode(int mode) {
        // Changes the mode on the same WebViewSettings object the constructor received, so its
        // owner sees the new value. Switching to 1 unblocks images now. Switching away does not
        // block them again until the next http loadUrl.
        if(this.mWebEnvSettings.renderMode != mode) {
            this.mWebEnvSettings.renderMode = mode;
            MLog.info(TAG, "updateRenderMode:%d", mode);
            if(this.mWebEnvSettings.renderMode == 1) {
                if (mWebView.getSettings().getBlockNetworkImage()) {
                    mWebView.getSettings().setBlockNetworkImage(false);
                }
            }
        }
    }

    /**
     * 是否可以go back.
     * @return true, can go back. false, can't go back.
     */
    public boolean canGoBack() {
        return canGoBack(mWebView);
    }

    public static boolean canGoBack(WebView webView) {
        if(webView == null) {
            return false;
        }
        if(!webView.canGoBack()){
            return false;
        }

        //这里检测返回特殊处理，即 webView.canGoBack()返回true时，这里也检测下 1. 当前是否有上一个页面（index==1, size 大于0） 2. 上一个页面不是空白（即 about:blank）
        WebBackForwardList backList = webView.copyBackForwardList();
        if(backList != null && backList.getSize()>0 && backList.getCurrentIndex() == 1){
            WebHistoryItem itemFirst = backList.getItemAtIndex(0);
            if(itemFirst != null && StringUtils.equal(itemFirst.getUrl(), "about:blank")){
                return false;
            }
        }
         return true;
    }

    /** go back */
    public void goBack() {
        // Delegates to WebView history without checking canGoBack. Callers should check first so a
        // blank first entry is not shown.
        if(mWebView != null) {
            mWebView.goBack();
        }
    }

    /** 当前的title */
    public String getWebCurrentTitle () {
        if(mWebView != null) {
            return mWebView.getTitle();
        }
        return "";
    }

    /** 当前的URL */
    public String getWebCurrentUrl() {
        // May be null before any http URL was loaded or seen in a page callback.
        return mCurrentWebUrl;
    }


    /** 不需要downloadListener */
    public void setDownloadListenerToNull() {
        if (this.mWebView != null) {
            this.mWebView.setDownloadListener(null);
        }
    }

    /** 获取 */
    @Nullable
    public Context getContext() {
        // Activity is itself a ContextThemeWrapper, so it is tested first. Any other
        // ContextThemeWrapper is unwrapped one level and returned only if its base is an Activity,
        // otherwise null. A context of any other type is returned as is.
        if(mWebView != null) {
            Context context = mWebView.getContext();
            if(context instanceof Activity) {
                return context;
            }
            if(context instanceof ContextThemeWrapper) {
                context = ((ContextThemeWrapper) context).getBaseContext();
                if (context instanceof Activity) {
                    return context;
                }
            } else {
                return context;
            }
        }
        return null;
    }

    /**
     * Clients are attached first, so callbacks during later setup already reach this controller.
     * The feature flags are applied before the remaining WebSettings are changed.
     */
    private void initSettings(){
        if (mWebView == null) {
            return;
        }
        mWebChromeClient = new MyWebChromeClient(mCallBack);
        mWebView.setWebChromeClient(mWebChromeClient);

        mWebViewClient = new MyWebViewClient(mWebView, mWebConfigure);
        mWebView.setWebViewClient(mWebViewClient);

        if (mCallBack != null) {
            // WebView.setWebContentsDebuggingEnabled is static, so this choice applies to every
            // WebView in the process, not just this one.
            setWebContentsDebuggingEnabled(mCallBack.enabledWebContentsDebugging());
            mWebViewClient.setJsCallBack(mCallBack);
        }

        applyWebViewFeature();
        WebSettings webSettings = mWebView.getSettings();
        // Lets page media start without a user tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);


        this.mWebSettings = webSettings;
        // Shared by both JavaScript bridge objects, so "nativeApp" and "AndroidJSInterfaceV2"
        // route module calls the same way. A missing callback, or a callback returning null,
        // becomes JsReturn.DEFAULT_ERROR.
        final IJsInterfaceCallback jsInterfaceCallback = new IJsInterfaceCallback() {
            @Override
            public IJsParam callAppMethod(String module, String method, String messageid, String black, String param) {
                if (mCallBack != null) {
                    final IJsParam iJsParam = mCallBack.callAppMethod(module, method, messageid, black, param);
                    if (iJsParam != null) {
                        return iJsParam;
                    }
                }
                return JsReturn.DEFAULT_ERROR;
            }
        };

        // Each bridge method forwards to mCallBack and falls back to DEFAULT_ERROR_JSON or false.
        // Because destroy nulls mCallBack, calls that arrive after teardown get these fallbacks.
        mNativeAppJavaScriptInterface = new NativeAppJavaScriptInterface(new NativeAppJavaScriptInterface.INativeCallBack() {
            @Override
            public boolean nativeGetGameIsInstall(String packageName) {
                if (mCallBack != null) {
                    return mCallBack.nativeGetGameIsInstall(packageName);
                }
                return false;
            }

            @Override
            public String appInfo() {
                if (mCallBack != null) {
                    return mCallBack.appInfo();
                }
                return JsReturn.DEFAULT_ERROR_JSON;
            }

            @Override
            public String allSupportMethod() {
                if (mCallBack != null) {
                    return mCallBack.allSupportMethod();
                }

                return JsReturn.DEFAULT_ERROR_JSON;
            }

            @Override
            public String userToken() {
                // The token and the user info are given out only when checkUrlForToken accepts the
                // current page URL. Otherwise the page gets the default error JSON.
                if (mCallBack != null && checkUrlForToken()) {
                    return mCallBack.userToken();
                }
                return JsReturn.DEFAULT_ERROR_JSON;
            }

            @Override
            public String myselfUserInfo() {
                if (mCallBack != null && checkUrlForToken()) {
                    return mCallBack.myselfUserInfo();
                }
                return JsReturn.DEFAULT_ERROR_JSON;
            }

            @Override
            public String getCurrentWebviewStyle() {
                if (mCallBack != null) {
                    return mCallBack.getCurrentWebviewStyle();
                }
                return JsReturn.DEFAULT_ERROR_JSON;
            }

            @Override
            public IJsParam callAppMethod(String module, String method, String messageid, String black, String param) {
                return jsInterfaceCallback.callAppMethod(module, method, messageid, black, param);
            }


        });
        mWebView.addJavascriptInterface(mNativeAppJavaScriptInterface, "nativeApp");

        // The second bridge is optional per WebViewSettings and is created at most once per
        // controller.
        if(mWebEnvSettings.useYYJsInterface) {
            if(mYYJsInterface == null) {
                mYYJsInterface = new YYJsInterface(jsInterfaceCallback);
            }
            mWebView.addJavascriptInterface(mYYJsInterface, "AndroidJSInterfaceV2");
        }

        mWebSettings.setBuiltInZoomControls(false);
        // 适配
        mWebSettings.setUseWideViewPort(true);

        // add user agent
        final String lastUa = mWebSettings.getUserAgentString();
        // Appends the app's default UA only if it is not already present, so a reused WebView does
        // not get it twice. Example: lastUa "Base" and curUa " App/1" give "Base App/1". Running
        // again on "Base App/1" appends nothing. With no callback, curUa is "", contains is true,
        // and the UA stays the same.
        String curUa = mCallBack != null ? mCallBack.getDefaultUA() : "";
        if(lastUa != null && lastUa.contains(curUa)) {
            curUa = "";
        }
        mWebSettings.setUserAgentString(lastUa + curUa);
        // enable domStorage
        mWebSettings.setDomStorageEnabled(true);
        // Images start unblocked. Only loadUrl blocks them again, depending on renderMode.
        if (mWebSettings.getBlockNetworkImage()) {
            MLog.info(TAG, "setBlockNetworkImage:false!");
            mWebSettings.setBlockNetworkImage(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Pages served over https may load http subresources.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // The forced software layer takes priority. Otherwise a hardware layer is used unless the
        // "webviewhardware" flag is turned off, and it defaults to on.
        if (mWebEnvSettings.forceEnableSwLayer) {
            HardwareUtils.setLayerType(mWebView, View.LAYER_TYPE_SOFTWARE);
            MLog.debug(TAG, "webview enable software layer");
        }
        else if (SettingFlags.getBoolean("webviewhardware", true)) {
            HardwareUtils.setLayerType(mWebView, View.LAYER_TYPE_HARDWARE);
        }
    }

    private boolean checkUrlForToken() {
        // Decides using the host of mCurrentWebUrl, the last http URL seen, not of the frame
        // making the bridge call. The host must equal the fixed domain or end with a dot plus that
        // domain, so a host that only ends in the same letters without the dot does not match. The
        // interceptor's isOurUrl is asked only when that test fails.
        String host = this.mCurrentWebUrl != null ? Uri.parse(this.mCurrentWebUrl).getHost() : null;
        boolean result = host != null && (host.equals("app-host.example") || host.endsWith(".app-host.example"));
        if (!result && sWebInterceptor != null) {
            result = sWebInterceptor.isOurUrl(this.mCurrentWebUrl);
        }
        return result;
    }

    public void setAppearanceCallback(AbsAppearanceCallback appearanceCallback) {
        // The callback is kept even when no chrome client exists. MyWebViewClient reads this field
        // directly, and the chrome client gets its own copy.
        this.mAppearanceCallback = appearanceCallback;
        if(mWebChromeClient == null) {
            return;
        }
        mWebChromeClient.setAppearanceCallack(mAppearanceCallback);
    }

    /**
     * The field feeds MyWebViewClient and the chrome client keeps its own reference, so both must
     * be updated together.
     */
    public void setWebViewEventListener(IWebViewEventListener eventListener) {
        this.mWebViewEventListener = eventListener;
        this.mWebChromeClient.setWebEventListener(eventListener);
    }

    public void setUserAgentString(String ua) {
        if(mWebView == null) {
            return;
        }
        WebSettings webSettings = mWebView.getSettings();
        if(webSettings != null) {
            webSettings.setUserAgentString(ua);
        }
    }

    /**
     * Skips the append when the current UA already contains ua. A null current UA would be joined
     * as text.
     */
    public void appendUserAgentString(String ua) {
        final String oldUa = getUserAgentString();

        if(oldUa != null && oldUa.contains( ua )) {
            return ;
        }

        setUserAgentString( oldUa + ua);
    }

    public String getUserAgentString() {

        if (mWebView == null) {
            return "";
        }

        WebSettings webSettings = mWebView.getSettings();
        if(webSettings != null) {
            return webSettings.getUserAgentString();
        }

        return "";
    }

    /**
     * Returns "" until loadOriginUrl has created the filter.
     */
    public String getAppIdFromUrl() {
        if (mWebClientFilter != null) {
            return mWebClientFilter.getAppIDFromUrl();
        }
        return "";
    }

    /** copy 返回列表 */
    public WebBackForwardList copyBackForwardList() {
        if(mWebView == null) {
            return null;
        }
        return mWebView.copyBackForwardList();
    }

    /**
     * Returns false until loadOriginUrl has created the filter.
     */
    public boolean addWebViweClientFilterList(String jsonData) {
        if (mWebClientFilter != null) {
            return mWebClientFilter.addWebViweClientFilterList(jsonData);
        }

        return false;
    }

    public void onResume() {

        // Resumes WebView timers and script work paused by onPause.
        if(mWebView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.onResume();
        }
        loadUrl(getWebCurrentUrl(), false);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onPause() {
        if(mWebView == null) {
            return;
        }
        if(mWebView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.onPause();
        }
    }

    /**
     * The order matters. Listeners and bridges are detached first so the about:blank load below
     * reaches no callbacks. setUserAgentString(null) makes WebSettings fall back to its default
     * UA. about:blank replaces the page for a view that may be reused, and MyWebViewClient stays
     * attached to clear its history. recycle reports whether WebViewReuse kept the view. If it did
     * not, the view is fully destroyed.
     */
    public void destroy() {
        if(mWebView != null) {
            mWebView.setDownloadListener( null );
            mWebView.setWebChromeClient( null );
            if (mWebViewClient != null) {
                mWebViewClient.setJsCallBack( null );
                mWebViewClient.removeJavascriptInterface( mWebView );
            }
            if (mWebChromeClient != null) {
                mWebChromeClient.onDestroy();
            }
            this.setUserAgentString( null );
            mWebView.loadUrl( "about:blank" );
            mWebView.clearView();
            mWebView.clearCache( false );
            boolean recyled = WebViewReuse.recycle( mWebView );

            if(!recyled) {
                mWebView.setWebViewClient( null );
                mWebView.clearHistory();
                WebViewProtecter.destroy( mWebView );
            }
            else {
                WebViewProtecter.onWebRecycled( mWebView );
            }

            // After this, methods that check mWebView return early, and bridge calls fall back to
            // their default error values.
            mWebView = null;
            mCallBack = null;
            mWebViewEventListener = null;
        }
    }

    @Nullable
    private IWebIntentFilter getIntentFilter() {
        // Keyed by mOriginUrl, so every navigation in this page is filtered with the rules for the
        // URL the page was opened with.
        if (mCallBack != null) {
            return mCallBack.getIntentFilter(mOriginUrl);
        }
        return null;
    }

    private static void setWebContentsDebuggingEnabled(boolean enable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(enable);
        }
    }

    /**
     * Runs through JSWebViewClient's helper, which posts to the main thread and picks
     * evaluateJavascript or loadUrl by API level.
     */
    public void safetyLoadJs(String js) {
        JSWebViewClient.safetyLoadJs( mWebView, js );
    }

    /**
     * Forwards downloads to the callback. onPageFinished installs it only when the WebClientFilter
     * allows downloads. destroy and setDownloadListenerToNull remove it.
     */
    private class WebViewDownLoadListener implements DownloadListener{

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,String mimetype, long contentLength) {
            if (mCallBack != null) {
                mCallBack.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        }
    }

    public void setWebViewDownLoadListener (){
        if(null != mWebView){
            mWebView.setDownloadListener(new WebViewDownLoadListener());
        }
    }

    /**
     * Each step tests one bit of mWebEnvSettings.webviewFeature through
     * YYWebViewFeature.isSupportFeature. Only the JavaScript switch is wrapped in a catch-all that
     * logs and carries on.
     */
    private void applyWebViewFeature() {
        if (null == mWebView) {
            MLog.warn(TAG, "warnning: fail apply webview feature, target webview is null.");
            return;
        }
        try {
            if (YYWebViewFeature.isSupportFeature(mWebEnvSettings.webviewFeature, 1)) {
                MLog.info(TAG, "applyWebViewFeature: support js true");
                mWebView.getSettings().setJavaScriptEnabled(true);
            } else {
                MLog.info(TAG, "applyWebViewFeature: support false");
                mWebView.getSettings().setJavaScriptEnabled(false);
            }
        } catch (Throwable e) {
            MLog.info(TAG, "t=" + e);
        }

        // The cache is cleared before setCacheMode picks the cache policy, so a cleared cache can
        // still be refilled when caching is enabled.
        if (YYWebViewFeature.isSupportFeature(mWebEnvSettings.webviewFeature, 8)) {
            MLog.info(TAG, "applyWebViewFeature: clear cache");
            mWebView.clearCache(true);
        }
        setCacheMode();
        if (YYWebViewFeature.isSupportFeature(mWebEnvSettings.webviewFeature, 32)) {
            MLog.info(TAG, "applyWebViewFeature: clear from data");
            mWebView.clearFormData();
        }
        if (YYWebViewFeature.isSupportFeature(mWebEnvSettings.webviewFeature, 64)) {
            MLog.info(TAG, "applyWebViewFeature: clear history");
            mWebView.clearHistory();
        }
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
    }

    /**
     * Flag 16 selects the default cache policy, and LOAD_NORMAL is used below Honeycomb. Without
     * it, every resource is fetched from the network.
     */
    private void setCacheMode(){
        if (YYWebViewFeature.isSupportFeature(mWebEnvSettings.webviewFeature, 16)) {
            MLog.info(TAG, "applyWebViewFeature: enable cache");
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
            }
        } else {
            MLog.verbose(this, "applyWebViewFeature: disable cache");
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
    }

    /**
     * Replaces the interceptor for all controllers. Passing null turns off URL replacement and the
     * interceptor host check.
     */
    public static void setInterceptor(IWebInterceptor webInterceptor) {
        sWebInterceptor = webInterceptor;
    }

    /**
     * Adds the controller's bookkeeping on top of JSWebViewClient. It records the current URL,
     * tracks errors, notifies callbacks and clears history on reused YYWebViews.
     */
    protected class MyWebViewClient extends JSWebViewClient {
        /**
         * Set by onLoadResource and cleared by onPageFinished.
         */
        private boolean mStartDownloadRes = false;
        private WebView theWebView;
        public MyWebViewClient(WebView webView, WebConfigure webConfigure) {
            super(webView, webConfigure);
            theWebView = webView;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {

            if(RuntimeContext.sIsDebuggable) {
                MLog.debug(TAG, "WebViewClient shouldOverrideUrlLoading webView =" + webView + ",---url = " + url);
            }

            // The per-URL intent filter decides first. TRUE or FALSE ends the method at once. Any
            // other result falls through to the steps below.
            IWebIntentFilter intentFilter = getIntentFilter();
            if (intentFilter != null) {
                IWebIntentFilter.Result result = intentFilter.shouldOverrideUrlLoading(webView, url);

                if (result == IWebIntentFilter.Result.TRUE) {
                    return true;
                } else if (result == IWebIntentFilter.Result.FALSE) {
                    return false;
                }
            }

            if(url.startsWith(clientLoadUrl)) {
                url = url.substring(clientLoadUrl.length());
            }

            //url合法有效并且是以网络协议开头的,更新webView当前tab下保存的url,为了记录正常URL 供外部使用
            if (!StringUtils.isEmpty(url) && url.startsWith("http")) {
                mCurrentWebUrl = url;
            }

            if(mAppearanceCallback != null) {
                mAppearanceCallback.shouldOverrideUrlLoading(webView, url);
            }
            if(mWebViewEventListener != null) {
                mWebViewEventListener.shouldOverrideUrlLoading(webView, url);
            }
            // The WebClientFilter gets the next say. Only when it gives neither TRUE nor FALSE
            // does JSWebViewClient handle the URL.
            if(mWebClientFilter != null) {
                CommonWebViewClient.LoadValue val = mWebClientFilter.shouldOverrideUrlLoading(webView, url);
                if(CommonWebViewClient.LoadValue.TRUE.equals(val)) {
                    return true;
                }
                else if(CommonWebViewClient.LoadValue.FALSE.equals( val )){
                    return false;
                }
            }
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            if(RuntimeContext.isInGray()) {
                MLog.info(TAG, "webtrace, WebViewClient onLoadResource url = " + url);
            }
            super.onLoadResource(view, url);

            // This flag is reset in onPageFinished and not read anywhere else in this class.
            mStartDownloadRes = true;
            if(mWebViewEventListener != null) {
                mWebViewEventListener.onLoadResource(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            MLog.info(TAG, "webtrace, WebViewClient onReceivedError failingUrl = " + failingUrl + " errorCode = " + errorCode + " description = " + description);
            // super is not called, so JSWebViewClient.onReceivedError and its fallback page do not
            // run for this client. The error goes to the callbacks instead, and onPageFinished
            // reports it again.
            mRecvError = true;
            if (mCallBack != null) {
                mCallBack.showNetError(mOriginUrl, errorCode, description, failingUrl);
            }

            if(mAppearanceCallback != null) {
                mAppearanceCallback.onReceivedError(view, errorCode, description, failingUrl);
            }

            if(mWebViewEventListener != null) {
                mWebViewEventListener.onReceivedError(view, errorCode, description, failingUrl);
            }

        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

            if(RuntimeContext.sIsDebuggable) {
                MLog.debug(TAG, "onReceivedHttpError:%s", request);
            }


            // super is not called here, so only the event listener sees HTTP errors.
            if(mWebViewEventListener != null) {
                mWebViewEventListener.onReceivedHttpError(view, request, errorResponse);
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favIcon) {
            MLog.info(TAG, "webtrace, WebViewClient onPageStarted url = " + url + ",----WebView=" + webView);
            super.onPageStarted(webView, url, favIcon);
            // Records redirects and pages that start without passing through
            // shouldOverrideUrlLoading.
            if (url != null && url.startsWith("http")) {
                mCurrentWebUrl = url;
            }

            if(mAppearanceCallback != null) {
                mAppearanceCallback.onPageStarted(webView, url, favIcon);
            }

            if(mWebViewEventListener != null) {
                mWebViewEventListener.onPageStarted(webView, url, favIcon);
            }

            // A reused YYWebView showing the about:blank page loaded by destroy has its history
            // and cache cleared, so its next owner cannot go back into the previous pages.
            if(StringUtils.equal(url, "about:blank") && theWebView instanceof YYWebView) {
                YYWebView yy = (YYWebView) theWebView;
                if(yy.isReused()) {
                    theWebView.clearHistory();
                    theWebView.clearCache(false);

                    MLog.info(TAG, "onPageFinish clearHistory = " + url);
                }

            }
        }


        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        @Override
        public void onPageFinished(WebView webView, String url) {
            MLog.info(TAG, "webtrace, WebViewClient onPageFinished url = " + url);
            if (!StringUtils.isEmpty(url) && url.startsWith("http")) {
                mCurrentWebUrl = url;
            }
            // Ends the image block that loadUrl sets when renderMode is not 1.
            if(webView.getSettings().getBlockNetworkImage()) {
                webView.getSettings().setBlockNetworkImage(false);
                MLog.info(TAG, "setBlockNetworkImage:false!");
            }

            // Downloads are allowed only after a page finishes, and only if the WebClientFilter
            // built in loadOriginUrl permits them.
            if(mWebClientFilter != null && mWebClientFilter.canDownload()) {
                setWebViewDownLoadListener();
            }

            super.onPageFinished(webView, url);


            if(StringUtils.equal(url, "about:blank") && theWebView instanceof YYWebView) {
                YYWebView yy = (YYWebView) theWebView;
                if(yy.isReused()) {
                    theWebView.clearHistory();
                    theWebView.clearCache(false);

                    MLog.info(TAG, "onPageFinish clearHistory = " + url);
                }
            }

            // When a reused view finishes the URL it was opened with, earlier entries are dropped,
            // so that page becomes the first history entry.
            if(StringUtils.equal(url, mOriginUrl) && theWebView instanceof YYWebView) {
                YYWebView yy = (YYWebView) theWebView;
                if(yy.isReused()) {
                    theWebView.clearHistory();

                    MLog.info(TAG, "onPageStart clearHistory = " + url);
                }
            }

            if (mCallBack != null) {
                mCallBack.hideStatusView();
                mCallBack.onRefreshComplete(mOriginUrl, url);
                // mRecvError is still true here if an error happened after the last loadUrl. The
                // callback then gets a second showNetError with code -1 after the status view is
                // hidden.
                if(mRecvError) {
                    mCallBack.showNetError(mOriginUrl, -1, "had onReceivedError", url);
                }
            }

            if (mAppearanceCallback != null) {
                mAppearanceCallback.onPageFinished(webView, url);
            }
            if(mWebViewEventListener != null) {
                mWebViewEventListener.onPageFinished(webView, url);
            }

            if(mStartDownloadRes) {
                mStartDownloadRes = false;
            }

            CookieManager.getInstance();
        }
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest req) {

            WebResourceResponse webResourceResponse = null;

            // The volatile field is copied once, so a concurrent destroy between the null check
            // and the call cannot cause a NullPointerException.
            IWebViewEventListener eventListener = mWebViewEventListener;
            if(eventListener != null) {
                webResourceResponse = eventListener.shouldInterceptRequest(webView, req);
            }
            if(webResourceResponse == null) {
                if(RuntimeContext.sIsDebuggable) {
                    MLog.debug(TAG, "shouldInterceptRequest no!");
                }
                // With no listener response the base class decides. A null there lets the WebView
                // fetch the resource itself.
                return super.shouldInterceptRequest(webView, req);
            }
            else {
                if(RuntimeContext.sIsDebuggable) {
                    MLog.debug(TAG, "shouldInterceptRequest:%s!", webResourceResponse);
                }
                return webResourceResponse;
            }
        }
    }

    /**
     * Handles bridge, intent, video and custom scheme URLs, SSL errors and load failures. It also
     * provides static helpers that post loads to the main thread.
     */
    @DontProguardClass
    @SuppressLint("SetJavaScriptEnabled")
    protected static class JSWebViewClient extends WebViewClient {

        /**
         * A navigation with this scheme and this host means the page has queued bridge messages,
         * and startFlushMessageQueue fetches them.
         */
        public final static String kCustomProtocolScheme = "wvjbscheme";
        public final static String kQueueHasMessage = "__WVJB_QUEUE_MESSAGE__";

        /** 回调 */
        private ICallBack mJsCallBack;

        private WebConfigure mWebConfigure;

        public JSWebViewClient(WebView webView, WebConfigure webConfigure) {
            this.mWebConfigure = webConfigure;
        }

        public void removeJavascriptInterface(WebView webView) {
        }

        public void setJsCallBack(ICallBack jsCallBack) {
            this.mJsCallBack = jsCallBack;
        }



        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
            MLog.info("MyWebViewClient", "onReceivedSslError");

            if (error != null && error.getUrl() != null) {
                MLog.info(TAG, "onReceivedSslError:%s", error.getUrl());
            }
            Activity activity = null;
            if (view != null && view.getContext() instanceof Activity) {
                activity = (Activity) view.getContext();
            } else if (mJsCallBack != null) {
                activity = mJsCallBack.getActivity();
            }

            if (activity != null) {

                Utils.IAlertDialogCallBack callback = new Utils.IAlertDialogCallBack() {

                    @Override
                    public void onPositiveButtonClicked() {
                        MLog.info("MyWebViewClient", "onReceivedSslError onOk");
                        handler.proceed();
                    }

                    @Override
                    public void onNeutralButtonClicked() {
                        MLog.info("MyWebViewClient", "onReceivedSslError onCancel");
                        handler.cancel();
                    }

                    @Override
                    public void onNegativeButtonClicked() {
                        MLog.info("MyWebViewClient", "onReceivedSslError onCancel");
                        handler.cancel();
                    }

                    @Override
                    public void onCancled() {
                        MLog.info("MyWebViewClient", "onReceivedSslError onCancel");
                        handler.cancel();
                    }
                };

                Utils.showAlertDialog(activity, activity.getString(R.string.current_web_page_error),
                    activity.getString(R.string.web_page_error_detail), activity.getString(R.string.dialog_btn_yes),
                    activity.getString(R.string.dialog_btn_no), callback);
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (!MLog.isLogLevelAboveVerbose()) {
                MLog.verbose(this, "webdebug load web url = " + url);
            }
            // Navigations starting with "jsbridge" are swallowed and never loaded.
            if (url.startsWith("jsbridge")) {
                return true;
            } else if (url.startsWith("intent://platformapi/startapp?")) {
                try {
                    Intent intent = null;
                    try {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            intent.setSelector(null);
                        }
                    } catch (URISyntaxException e) {
                        MLog.error(TAG, e.getMessage());
                    }
                    view.getContext().startActivity(intent);
                } catch (Exception e) {
                    MLog.error(TAG, e.getMessage());
                }
                return true;
            } else {
                String ext = MimeTypeMap.getFileExtensionFromUrl(url);
                boolean doNotOverrideLoading = mWebConfigure != null && mWebConfigure.getOverrideLoadingReturnSwitch();
                // An mp4 URL is handed to an external player by its extension and not loaded in
                // the page. It still returns !doNotOverrideLoading.
                if ("mp4".equalsIgnoreCase(ext)) {
                    if (!MLog.isLogLevelAboveVerbose()) {
                        MLog.verbose(this, "mp4 url " + url);
                    }
                    if (view != null && view.getContext() instanceof Activity) {
                        playWebViewVideo((Activity) view.getContext(), url);
                    } else if (mJsCallBack != null) {
                        playWebViewVideo(mJsCallBack.getActivity(), url);
                    }
                }
                else {
                    final Uri uri = Uri.parse(url);
                    // If got a message
                    if(uri.getScheme().equalsIgnoreCase(kCustomProtocolScheme)) {
                        if(uri.getHost().equalsIgnoreCase(kQueueHasMessage)){
                            this.startFlushMessageQueue(view);
                        }
                    }
                    else {
                        if(!doNotOverrideLoading){
                            safetyLoadUrl(view, url);
                        }
                    }
                }



                return !doNotOverrideLoading;
            }
        }

        /**
         * With no Activity nothing happens. Otherwise an ACTION_VIEW intent is started with the
         * video/mp4 type.
         */
        private void playWebViewVideo(Activity activity, String url) {
            if (activity != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "video/mp4");
                activity.startActivity(intent);
            }
        }
        @Override
        public void onReceivedHttpError (WebView view, WebResourceRequest request, WebResourceResponse errorResponse){
            if (!MLog.isLogLevelAboveVerbose()) {
                MLog.verbose("WebView", "onReceivedHttpError %s ", view != null ? view.getOriginalUrl() : "");
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!MLog.isLogLevelAboveDebug()) {
                MLog.debug(TAG, "onPageFinished startCapture!");
            }
          }

          @Override
          public void onLoadResource(WebView view, String url) {
              super.onLoadResource(view, url);
          }

          @Override
          public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
              super.onReceivedError(view, errorCode, description, failingUrl);
              MLog.error(TAG, "onReceivedError errorCode:"+errorCode+",description:"+description+",failingUrl:"+failingUrl);
              // The failed page is wiped and replaced by the bundled failure page, loaded through
              // safetyLoadUrl on the main thread.
              view.clearView();
              safetyLoadUrl(view,  "file:///android_asset/load_page_fail.html");
          }

        /**
         * Posting with a 0 delay makes the load run after the current callback returns, on the
         * main thread. Exceptions from loadUrl are logged and not thrown.
         */
        private static void safetyLoadUrl(final WebView view, final String url) {
            if(view != null && url != null) {
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            view.loadUrl(url);
                        } catch (Exception e) {
                            MLog.error(TAG, e);
                        }
                    }
                }, 0);
            }
        }

        /**
         * Asks the bridge script to hand over its queued messages.
         */
        private void startFlushMessageQueue(WebView view) {
            safetyLoadJs(view, "javascript:WebViewJavascriptBridge._fetchQueue();");
        }

        /**
         * Up to API 18 the script goes through loadUrl, with no check for an empty script. Later
         * versions use evaluateJavascript on the main thread and fall back to loadUrl if it
         * throws. An empty script or a null view is ignored on that path.
         */
        private static void safetyLoadJs(final WebView view, final String js) {
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                safetyLoadUrl(view, js);
                return;
            }

            if(view != null && !StringUtils.isEmpty(js)) {
                YYTaskExecutor.postToMainThread(new Runnable() {

                    @TargetApi(Build.VERSION_CODES.KITKAT)
                    @Override
                    public void run() {
                        try {
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                try {
                                    view.evaluateJavascript(js, null);
                                } catch (Exception ex) {
                                    MLog.error(TAG, ex);
                                    MLog.info(TAG, "switch to call loadUrl");
                                    view.loadUrl(js);
                                }
                            }
                        } catch (Exception e) {
                            MLog.error(TAG, e);
                        }
                    }
                }, 0);
            }
        }

        /**
         * WebView.removeJavascriptInterface exists only from Honeycomb, so older versions skip the
         * call.
         */
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public static void removeJavascriptInterface(WebView webView, String name) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.removeJavascriptInterface(name);
            }
        }
    }

    /**
     * Gives empty defaults for every appearance hook. Subclasses must still provide
     * handleBackAction, changeHeight and the interface's onReceivedTitle and
     * onPermissionRequested.
     */
    public abstract static class AbsAppearanceCallback implements MyWebChromeClient.AppearanceCallback {

        public Animation createAnim(int transit, boolean enter, int nextAnim) {
            return null;
        }

        public void shouldOverrideUrlLoading(WebView view, String url) {

        }

        protected abstract void handleBackAction(Object result);

         @Override
         public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {

         }

         public void onViewCreated(View view){

         }


         @Override
         public void onHideCustomView() {

         }

        public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl){

        }

        public void onPageStarted(final WebView webView, String url, Bitmap favicon) {

        }

        public void onPageFinished(WebView view, String url) {

        }

        protected void onJsHandlerNotFound(String handler) {

        }

        public abstract void changeHeight(int height);

    }

    /**
     * Sends JavaScript dialogs, titles, progress, permissions, custom views and file choosers to
     * the callbacks. onDestroy drops those references so later callbacks fall back to default
     * behaviour.
     */
    protected static class MyWebChromeClient extends WebChromeClient {

        private ICallBack mCallBack;

        private AppearanceCallback mAppearanceCallack;

        /**
         * Created lazily by either file chooser entry point and shared between them. onDestroy
         * releases it.
         */
        private WebViewFileChooser mWebViewFileChooser;

        private IWebViewEventListener mEventListener;

        MyWebChromeClient(ICallBack callback) {

            this.mCallBack = callback;

        }

        public void setCallBack(ICallBack callBack) {
            this.mCallBack = callBack;
        }

        /**
         * The chooser is destroyed and all three references are dropped, so dialogs after destroy
         * take the mCallBack == null path to the default handling.
         */
        public void onDestroy() {

            if (mWebViewFileChooser != null) {
                mWebViewFileChooser.destroy();
                mWebViewFileChooser = null;
            }

            this.mCallBack = null;
            this.mEventListener = null;
            this.mAppearanceCallack = null;
        }


        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

            if (mCallBack == null) {
                return super.onJsAlert(view, url, message, result);
            }

            if(ENABLE_DEBUG_LOG) {
                MLog.verbose(TAG, "onJsAlert, url:%s, message: %s!", url, message);
            }

            // Returning false with no Activity leaves the alert to the WebView's default handling.
            // When true is returned, the dialog must finish the JsResult.
            Context context = mCallBack.getActivity();

            if(null == context) {
                MLog.error(TAG, "onJsAlert context null");
                return false;
            }

            AlertDialog.Builder b = new AlertDialog.Builder(context);
            b.setMessage(message);
            b.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
            // With no way to cancel, OK is the only exit, so result.confirm always runs and the
            // page's alert call returns.
            b.setCancelable(false);
            b.create().show();
            return true;

        }


        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

            if (mCallBack == null) {
                return super.onJsConfirm(view, url, message, result);
            }

            if(ENABLE_DEBUG_LOG) {
                MLog.verbose(TAG, "onJsConfirm, url:%s, message: %s!", url, message);
            }

            Context context = mCallBack.getActivity();

            if(null == context) {
                return false;
            }

            AlertDialog.Builder b = new AlertDialog.Builder(context);
            b.setMessage(message);
            b.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
            // The back key, the cancel button and OK each finish the JsResult, so the page's
            // confirm() always receives false or true.
            b.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            b.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
            b.create().show();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            if (ENABLE_DEBUG_LOG) {
                MLog.verbose(TAG, "onJsPrompt, url:%s, message: %s!", url, message);
            }
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            if (!MLog.isLogLevelAboveVerbose()) {
                MLog.verbose(TAG, "javascript console-> lineNumber: %d, message: %s, sourceID: %s",
                    lineNumber, message, sourceID);
            }

            if (ENABLE_DEBUG_LOG) {
                MLog.verbose(TAG, "onConsoleMessage, message: %s!", message);
            }

            super.onConsoleMessage(message, lineNumber, sourceID);

        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

            if (ENABLE_DEBUG_LOG) {
                MLog.verbose(TAG, "onConsoleMessage, message: %s!", consoleMessage);
            }

            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (!MLog.isLogLevelAboveVerbose()) {
                MLog.verbose(this, "webtrace, title = " + title + ", mAppearanceCallack = " + mAppearanceCallack);
            }
            if (ENABLE_DEBUG_LOG) {
                MLog.verbose(TAG, "onReceivedTitl message: %s!", title);
            }

            super.onReceivedTitle(view, title);
            if(mAppearanceCallack != null) {
                mAppearanceCallack.onReceivedTitle(view, title);
            }
            if(mEventListener != null) {
                mEventListener.onReceivedTitle(view, title);
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            // Only video capture is passed to the appearance callback, once for each such entry.
            // Example: resources [VIDEO_CAPTURE, AUDIO_CAPTURE] ask about video only, and a grant
            // grants just that resource. onGrant acts only if the name matches, while onDeny
            // denies the whole request.
            if(request.getResources().length > 0) {
                String[] resource =  request.getResources();
                for( final String s : resource) {
                    if(s.equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                        if(mAppearanceCallack != null) {
                            mAppearanceCallack.onPermissionRequested(s, new IWebViewPermissionCallback() {
                                @Override
                                public void onGrant(String name) {
                                    if(name.equals(s)) {
                                        request.grant(new String[]{s});
                                    }
                                }

                                @Override
                                public void onDeny(String name) {
                                    request.deny();
                                }
                            });
                        }
                    }
                }
            }
        }

        /**
         * Overrides WebChromeClient.onProgressChanged by signature and passes each 0 to 100 value
         * to the event listener.
         */
        public void onProgressChanged(WebView view, int newProgress) {
            if(ENABLE_DEBUG_LOG) {
                MLog.verbose(TAG, "onProgressChanged: %d!",   newProgress);
            }
            if(mEventListener != null) {
                mEventListener.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return super.getDefaultVideoPoster();
        }
        @Override
         public View getVideoLoadingProgressView() {
            return super.getVideoLoadingProgressView();
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            if(ENABLE_DEBUG_LOG) {
                MLog.verbose(TAG, "onShowCustomVie!");
            }

            super.onShowCustomView(view, callback);
            if (!MLog.isLogLevelAboveVerbose()) {
                MLog.verbose(this, "webtrace, onShowCustomView1 view = " + view);
            }
            if(mAppearanceCallack != null) {
                mAppearanceCallack.onShowCustomView(view, callback);
            }
        }

        /**
         * The orientation variant is forwarded to the same single-argument appearance hook, so
         * requestedOrientation is not passed on.
         */
        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        @Override
        public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
            if(ENABLE_DEBUG_LOG) {
                MLog.verbose(TAG, "onShowCustomView!");
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                super.onShowCustomView(view, requestedOrientation, callback);
                if(mAppearanceCallack != null) {
                    mAppearanceCallack.onShowCustomView(view, callback);
                }
                if (!MLog.isLogLevelAboveVerbose()) {
                    MLog.verbose(this, "webtrace, onShowCustomView2 view = " + view);
                }
            }
        }

        @Override
        public void onHideCustomView() {
            if(ENABLE_DEBUG_LOG) {
                MLog.verbose(TAG, "onHideCustomView!");
            }

            super.onHideCustomView();
            if (!MLog.isLogLevelAboveVerbose()) {
                MLog.verbose(this, "webtrace, onHideCustomView");
            }
            if(mAppearanceCallack != null) {
                mAppearanceCallack.onHideCustomView();
            }
        }

        // 旧版本 WebView 的文件选择
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if(mWebViewFileChooser == null) {
                mWebViewFileChooser = new WebViewFileChooser();
            }

            mWebViewFileChooser.openFileChooser(mCallBack.getActivity(), uploadMsg, acceptType, capture);
        }

        /** android5.0 */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {


            if(ENABLE_DEBUG_LOG) {
                MLog.verbose(TAG, "onShowFileChooser!");
            }

            if(mWebViewFileChooser == null) {
                mWebViewFileChooser = new WebViewFileChooser();
            }

            // The chooser's answer is returned to the WebView. Returning true means the chooser
            // has taken charge of filePathCallback.
            return mWebViewFileChooser.onShowFileChooser(mCallBack.getActivity(), webView, filePathCallback, fileChooserParams);
        }

        public void setAppearanceCallack(AppearanceCallback appearanceCallack) {
            this.mAppearanceCallack = appearanceCallack;
        }

        public void setWebEventListener(IWebViewEventListener listener) {
            this.mEventListener = listener;
        }

        public interface AppearanceCallback {

            /**
             * 回调title
             * @param webView webview
             * @param title title
             */
             void onReceivedTitle(WebView webView, String title);

            /**
             * hideCustomView
             */
            void onHideCustomView();

            /**
             * showCustomView
             * @param view view
             * @param customViewCallback customViewCallback
             */
            void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback);

            /**
             * The callback must call onGrant or onDeny with the same resource name to settle the
             * pending PermissionRequest.
             */
            void onPermissionRequested(String name, IWebViewPermissionCallback iWebViewPermissionCallback);
        }
    }

    /**
     * replaceUrl rewrites every load in loadOriginUrl and loadUrl. isOurUrl widens the host check
     * for the token and user info bridge calls. replaceTestUrl runs only while environment
     * settings are shown, with the type from ENV_WEB_URL_REPLACE.
     */
    public interface IWebInterceptor {
        String replaceUrl(String url);
        boolean isOurUrl(String url);
        boolean isOurHost(String host);
        String replaceTestUrl(String url, int type);
    }
}
