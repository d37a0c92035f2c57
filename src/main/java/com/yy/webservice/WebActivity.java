/*
 * Hosts one web page. onCreate sets the runtime statics, builds a WebWindow titled from the
 * intent, then a WebViewController on that window's web view, which loads the intent's url. The
 * activity then serves as the controller's ICallBack: loading, error and refresh events go to the
 * window's status layout and web view holder, and the page's native queries are answered here.
 * Lifecycle calls are forwarded to the controller, so mController must exist before onResume runs.
 */
package com.yy.webservice;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.yy.appbase.account.AccountInfo;
import com.yy.base.env.RuntimeContext;
import com.yy.framework.core.ui.UICallBacks;
import com.yy.webservice.event.parqam.IJsParam;
import com.yy.webservice.event.parqam.JsReturn;
import com.yy.webservice.webwindow.WebWindow;
import com.yy.webservice.webwindow.webview.ICallBack;
import com.yy.webservice.webwindow.webview.IWebIntentFilter;
import com.yy.webservice.webwindow.webview.WebViewController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start: shows a WebWindow for the intent's "url" and "title" and drives its web view.
 */
public class WebActivity extends Activity implements UICallBacks, ICallBack, WebWindow.IWebWindowCallBack {
    private WebWindow mWindow;
    private WebViewController mController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, because the logger, settings and resource helpers read these
        // statics.
        RuntimeContext.sApplicationContext = getApplicationContext();
        // FLAG_DEBUGGABLE from the manifest turns on debug logging, the environment settings and
        // web contents debugging.
        RuntimeContext.sIsDebuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        WebEnvSettings settings = new WebEnvSettings();
        settings.title = getIntent().getStringExtra("title");
        // The activity serves both as the window's context and as its UICallBacks.
        mWindow = new WebWindow(this, this, settings);
        mWindow.setWebWindowCallBack(this);
        mWindow.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setContentView(mWindow);
        // Called here, after the window becomes the content view, to apply its orientation and
        // navigation-bar flags to this activity.
        mWindow.onShown();
        // Passing false means the controller loads unfiltered links itself, as WebConfigure's
        // parameter describes.
        mController = new WebViewController(settings, mWindow.getWebView(), new WebConfigure(false), this);
        mController.loadOriginUrl(getIntent().getStringExtra("url"), true);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and finishes the activity only when there is
        // none; the title bar's back button takes the same path.
        if (mController.canGoBack()) {
            mController.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mController.onResume();
    }

    @Override
    protected void onPause() {
        // The controller is paused before super.onPause, mirroring onResume, where it resumes
        // after super.onResume.
        mController.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The controller is destroyed first, so it can release the web view before the activity is
        // torn down.
        mController.destroy();
        super.onDestroy();
    }

    @Override
    public void onPullDownToRefresh() {
        // Pull-down and the ICallBack refresh both reload through the controller.
        mController.refresh();
    }

    @Override
    public void refresh() {
        mController.refresh();
    }

    @Override
    public void showLoading() {
        mWindow.getStatusLayout().showLoading();
    }

    @Override
    public void showNetError(String originUrl, int errorCode, String description, String failingUrl) {
        // The error layer shows whatever the error was; a tap on it calls the layout's refresh
        // listener, if one is set.
        mWindow.getStatusLayout().showNetError();
    }

    @Override
    public void hideStatusView() {
        mWindow.getStatusLayout().hide();
    }

    @Override
    public void onRefreshComplete(String originUrl, String url) {
        mWindow.getWebViewWindow().onRefreshComplete();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public boolean enabledWebContentsDebugging() {
        return RuntimeContext.sIsDebuggable;
    }

    /** The app registers no JS modules. */
    @Override
    public IJsParam callAppMethod(String module, String method, String messageid, String black, String param) {
        return null;
    }

    @Override
    public String allSupportMethod() {
        // An empty JSON array, so no native methods are advertised to the page; this agrees with
        // callAppMethod returning null.
        return "[]";
    }

    @Override
    public boolean nativeGetGameIsInstall(String packageName) {
        // The package manager throws NameNotFoundException for a package that is not installed,
        // and that becomes false.
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public String appInfo() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Produces JSON with packageName, versionName and versionCode; getLongVersionCode
            // needs API 28 or later.
            return new JSONObject().put("packageName", info.packageName).put("versionName", info.versionName)
                    .put("versionCode", info.getLongVersionCode()).toString();
        } catch (PackageManager.NameNotFoundException | JSONException e) {
            // Any failure answers the page with the shared error JSON instead of throwing.
            return JsReturn.DEFAULT_ERROR_JSON;
        }
    }

    @Override
    public String getDefaultUA() {
        // Starts with a space because it is appended to the user agent; e.g. package com.demo.app
        // gives " com.demo.app/web".
        return " " + getPackageName() + "/web";
    }

    @Override
    public String getCurrentWebviewStyle() {
        // With the default FULL_WINDOW style this returns {"webviewStyle":1}.
        return "{\"webviewStyle\":" + mWindow.getWebEnvSettings().webViewStyle + "}";
    }

    @Override
    public String userToken() {
        String token = AccountInfo.getToken();
        // A null token becomes the error JSON, so the page always gets a string; myselfUserInfo
        // does the same.
        return token == null ? JsReturn.DEFAULT_ERROR_JSON : token;
    }

    @Override
    public String myselfUserInfo() {
        String userInfo = AccountInfo.getUserInfo();
        return userInfo == null ? JsReturn.DEFAULT_ERROR_JSON : userInfo;
    }

    /** Intent filters are callers' hooks; the app has none. */
    @Override
    public IWebIntentFilter getIntentFilter(String url) {
        return null;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // The download is not done here: the url is handed to another app through ACTION_VIEW.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
