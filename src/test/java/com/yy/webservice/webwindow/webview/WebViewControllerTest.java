/*
 * Robolectric tests of WebViewController, driven through the WebViewClient and WebChromeClient it
 * installs on a fresh WebView. load builds a controller from the shared WebViewSettings, a
 * WebConfigure and an ICallBack (usually the started WebActivity), then loads a url with appId 7.
 * Tests then call the clients' callbacks by hand and read results from the shadow web view,
 * dialogs and started intents. activityAnswering wraps the activity in a proxy so one callback
 * method can answer differently. events collects, in order, what listeners and callbacks saw, and
 * tearDown resets the static interceptor and debug flag.
 */
package com.yy.webservice.webwindow.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yy.base.env.RuntimeContext;
import com.yy.base.utils.SettingFlags;
import com.yy.webservice.R;
import com.yy.webservice.WebActivity;
import com.yy.webservice.WebActivityTest;
import com.yy.webservice.WebConfigure;
import com.yy.webservice.WebEnvSettings;
import com.yy.webservice.event.parqam.JsReturn;
import com.yy.webservice.webwindow.WebWindow;
import com.yy.webservice.webwindow.webview.base.WebViewReuse;
import com.yy.webservice.webwindow.webview.base.WebViewSettings;
import com.yy.webservice.webwindow.webview.base.YYWebView;
import com.yy.webservice.webwindow.webview.js.YYJsInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A controller made as a caller makes it, with the start's WebActivity as its ICallBack. */
@RunWith(RobolectricTestRunner.class)
public class WebViewControllerTest {
    /**
     * Its appId query value, 7, is what getAppIdFromUrl must return.
     */
    private static final String URL = "https://app-host.example/page?appId=7";
    private final List<String> events = new ArrayList<>();
    /**
     * Shared by every load in a test, so changing it changes every controller the test builds
     * after that point.
     */
    private final WebViewSettings settings = new WebViewSettings();
    private WebActivity activity;
    private WebView webView;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(WebActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        WebViewController.setInterceptor(null);
        RuntimeContext.sIsDebuggable = false;
    }

    /**
     * Each call makes a new web view and replaces the field, so client() and chrome() then read
     * the newest controller's clients; earlier controllers are left as they are.
     */
    private WebViewController load(WebConfigure configure, ICallBack callBack) {
        webView = new WebView(activity);
        WebViewController controller = new WebViewController(settings, webView, configure, callBack);
        controller.loadOriginUrl(URL, false);
        return controller;
    }

    private WebViewController load() {
        return load(new WebConfigure(false), activity);
    }

    private WebViewClient client() {
        return shadowOf(webView).getWebViewClient();
    }

    /** The start's callbacks, with one method answering as the caller's would. */
    private ICallBack activityAnswering(String methodName, Object answer) {
        // Any method not named goes to the real activity by reflection, so only that one answer
        // changes.
        return (ICallBack) Proxy.newProxyInstance(ICallBack.class.getClassLoader(), new Class<?>[]{ICallBack.class},
                (proxy, method, args) -> method.getName().equals(methodName) ? answer : method.invoke(activity, args));
    }

    private WebChromeClient chrome() {
        return shadowOf(webView).getWebChromeClient();
    }

    private String loaded() {
        // Runs queued main-looper work first, so posted loads have happened before the last url is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    private void setFlag(String key, Object value) {
        android.content.SharedPreferences.Editor editor = activity.getSharedPreferences(SettingFlags.PREF_NAME, Context.MODE_PRIVATE).edit();
        // Only Integer and Boolean values are handled; any other type fails the Boolean cast.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putBoolean(key, (Boolean) value);
        }
        editor.commit();
    }

    @Test
    public void theAppsIntentFilterDecidesFirst() {
        final IWebIntentFilter filter = new IWebIntentFilter() {
            @Override
            public Result shouldOverrideUrlLoading(WebView view, String url) {
                // TRUE for app links, FALSE for web links, and DEFAULT for everything else.
                return url.contains("app.example") ? Result.TRUE : url.contains("web.example") ? Result.FALSE : Result.DEFAULT;
            }
        };
        WebViewController controller = load(new WebConfigure(false), activityAnswering("getIntentFilter", filter));
        // TRUE means the app handled the link and FALSE leaves it to the web view. In both cases
        // the controller loads nothing, so the last load is still the first url.
        assertTrue(client().shouldOverrideUrlLoading(webView, "https://app.example/"));
        assertFalse(client().shouldOverrideUrlLoading(webView, "https://web.example/"));
        assertEquals(URL, loaded());
        // A FALSE from the app's filter does not move the current url, unlike FALSE from the
        // page's allow list.
        assertEquals(URL, controller.getWebCurrentUrl());
        // DEFAULT falls through to the controller, which loads the link itself.
        assertTrue(client().shouldOverrideUrlLoading(webView, "https://other.example/"));
        assertEquals("https://other.example/", loaded());
    }

    @Test
    public void thePagesFilterListBlocksOrAllowsLinks() {
        WebViewController controller = load();
        assertEquals("7", controller.getAppIdFromUrl());
        // A block prefix answers TRUE. An allow prefix answers FALSE and moves the current url to
        // the link, without the controller loading it.
        assertTrue(controller.addWebViweClientFilterList("{\"block\":[\"https://blocked.example/\"],\"allow\":[\"https://allowed.example/\"]}"));
        assertTrue(client().shouldOverrideUrlLoading(webView, "https://blocked.example/a"));
        assertFalse(client().shouldOverrideUrlLoading(webView, "https://allowed.example/a"));
        assertEquals(URL, loaded());
        assertEquals("https://allowed.example/a", controller.getWebCurrentUrl());
        // Truncated json is refused, and the lists keep what they had.
        assertFalse(controller.addWebViweClientFilterList("{\"block\": [\"https://"));
        assertFalse(controller.addWebViweClientFilterList(null));
        // The objc clientLoadUrl scheme wraps a url to load. The block list applies to the wrapped
        // url, so nothing is loaded here.
        assertTrue(client().shouldOverrideUrlLoading(webView, "objc://clientLoadUrl/https://blocked.example/b"));
        assertEquals(URL, loaded());
    }

    @Test
    public void schemesAreRoutedByTheController() {
        WebViewController controller = load();
        // Bridge-ready links are consumed without any load.
        assertTrue(client().shouldOverrideUrlLoading(webView, "jsbridge://ready"));
        // Intent-scheme links are parsed into an Intent, here with scheme pay, and started with
        // the browsable category.
        assertTrue(client().shouldOverrideUrlLoading(webView, "intent://platformapi/startapp?id=1#Intent;scheme=pay;end"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("pay", intent.getScheme());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        // A video link starts a VIEW intent with the video type instead of loading in the page.
        assertTrue(client().shouldOverrideUrlLoading(webView, "https://cdn.example/clip.mp4"));
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("video/mp4", intent.getType());
        // The bridge's queue message is answered by evaluating its _fetchQueue script; nothing is
        // loaded.
        assertTrue(client().shouldOverrideUrlLoading(webView, "wvjbscheme://__WVJB_QUEUE_MESSAGE__"));
        assertEquals(URL, loaded());
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", shadowOf(webView).getLastEvaluatedJavascript());
        // An unblocked wrapped url is loaded and becomes the current url.
        assertTrue(client().shouldOverrideUrlLoading(webView, "objc://clientLoadUrl/https://other.example/b"));
        assertEquals("https://other.example/b", loaded());
        assertEquals("https://other.example/b", controller.getWebCurrentUrl());

        // With WebConfigure(true), an ordinary link is left to the web view and the controller
        // loads nothing.
        load(new WebConfigure(true), activity);
        assertFalse(client().shouldOverrideUrlLoading(webView, "https://other.example/"));
        assertEquals(URL, loaded());
    }

    @Test
    public void theInterceptorReplacesEveryLoadAndTheTestUrlWhereEnvSettingsShow() {
        // Every load goes through replaceUrl, so the app's host becomes new.example, including the
        // first load.
        WebViewController.setInterceptor(new WebActivityTest.Interceptor("https://other.example/"));
        WebViewController controller = load();
        assertEquals("https://new.example/page?appId=7", loaded());
        controller.loadUrl("https://app-host.example/two", true);
        assertEquals("https://new.example/two", loaded());

        // When debuggable, an ENV_WEB_URL_REPLACE value also runs replaceTestUrl with that type,
        // so 2 gives "#env2".
        RuntimeContext.sIsDebuggable = true;
        setFlag("ENV_WEB_URL_REPLACE", 2);
        // refresh reloads the current url, the second one, through both replacements.
        controller.refresh();
        assertEquals("https://new.example/two#env2", loaded());
    }

    @Test
    public void loadsSkipTheCurrentUrlUnlessForced() {
        WebViewController controller = load();
        // Loads directly on the web view so that a skipped controller load shows.
        webView.loadUrl("about:mark");
        // A load that is not forced and equals the current url is skipped.
        controller.loadUrl(URL, false);
        // An empty url is ignored even when forced.
        controller.loadUrl("", true);
        // onResume does not reload the page.
        controller.onResume();
        assertEquals("about:mark", loaded());
        // Forcing loads even the current url.
        controller.loadUrl(URL, true);
        assertEquals(URL, loaded());
        webView.loadUrl("about:mark");
        // refresh always reloads the current url.
        controller.refresh();
        assertEquals(URL, loaded());
        controller.onPause();
        // onResume and onPause are passed on to the web view.
        assertTrue(shadowOf(webView).wasOnResumeCalled());
        assertTrue(shadowOf(webView).wasOnPauseCalled());
    }

    @Test
    public void networkImagesWaitForThePageUnlessRenderModeIsOne() {
        WebViewController controller = load();
        // renderMode defaults to 0, so network images are blocked while a page loads and unblocked
        // at onPageFinished.
        assertTrue(webView.getSettings().getBlockNetworkImage());
        client().onPageFinished(webView, URL);
        assertFalse(webView.getSettings().getBlockNetworkImage());
        // Each forced load blocks them again.
        controller.loadUrl(URL, true);
        assertTrue(webView.getSettings().getBlockNetworkImage());
        // Mode 1 unblocks them at once, and later loads leave them unblocked.
        controller.updateRenderMode(1);
        assertFalse(webView.getSettings().getBlockNetworkImage());
        controller.loadUrl(URL, true);
        assertFalse(webView.getSettings().getBlockNetworkImage());
    }

    @Test
    public void sslErrorAsksEachTimeAndYesProceeds() {
        load();
        List<String> answers = new ArrayList<>();
        SslErrorHandler handler = new SslErrorHandler() {
            public void proceed() {
                answers.add("proceed");
            }

            public void cancel() {
                answers.add("cancel");
            }
        };
        // A null SslError is accepted; the dialog needs only the handler.
        client().onReceivedSslError(webView, handler, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.current_web_page_error), shadowOf(dialog).getTitle());
        assertEquals(activity.getString(R.string.web_page_error_detail), shadowOf(dialog).getMessage());
        // Yes proceeds. Each error shows a new dialog, so an earlier yes is not remembered.
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        client().onReceivedSslError(webView, handler, null);
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // No cancels.
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        client().onReceivedSslError(webView, handler, null);
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        // Dismissing without a button also cancels, once the looper has run.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("proceed", "cancel", "cancel"), answers);
    }

    private void click(AlertDialog dialog, int button) {
        // Runs the looper after the click so that work the click posts has run before the test
        // checks.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsResult jsResult() {
        // Android's JsResult reports both confirm and cancel through onJsResultComplete, so
        // "confirmed" is recorded either way; wasCancelled tells the two apart.
        return new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
                events.add("confirmed");
            }
        });
    }

    @Test
    public void jsAlertAndConfirmAnswerThePage() {
        load();
        // Alert and confirm return true and show the app's own dialog; its positive button
        // confirms the result.
        assertTrue(chrome().onJsAlert(webView, URL, "hello", jsResult()));
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(chrome().onJsConfirm(webView, URL, "sure?", jsResult()));
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("confirmed", "confirmed"), events);
        JsResult cancelled = jsResult();
        assertTrue(chrome().onJsConfirm(webView, URL, "sure?", cancelled));
        // The negative button cancels the result.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(shadowOf(cancelled).wasCancelled());
        JsResult dismissed = jsResult();
        chrome().onJsConfirm(webView, URL, "sure?", dismissed);
        // Dismissing the dialog also cancels it, once the looper has run.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(dismissed).wasCancelled());

        // With no activity there is nothing to show a dialog on, so onJsConfirm returns false and
        // the web view's default handling applies.
        load(new WebConfigure(false), activityAnswering("getActivity", null));
        assertFalse(chrome().onJsConfirm(webView, URL, "sure?", jsResult()));
    }

    @Test
    public void theAppsUserAgentIsAppendedOnce() {
        WebViewController controller = load();
        // The app's user agent from getDefaultUA is appended to the web view's.
        String ua = controller.getUserAgentString();
        assertTrue(ua.endsWith(activity.getDefaultUA()));
        // A second controller on the same web view does not append it again.
        new WebViewController(settings, webView, new WebConfigure(false), activity);
        assertEquals(ua, controller.getUserAgentString());
        // An append whose text is already present is skipped.
        controller.appendUserAgentString(" Extra/1");
        controller.appendUserAgentString(" Extra/1");
        assertEquals(ua + " Extra/1", controller.getUserAgentString());
        // setUserAgentString replaces the whole string.
        controller.setUserAgentString("Plain");
        assertEquals("Plain", webView.getSettings().getUserAgentString());
    }

    @Test
    public void featureBitsAndLayerType() {
        // With bits 1, 16, 32 and 64, the test expects JavaScript on, default caching, form data
        // and history cleared, and a hardware layer.
        settings.webviewFeature = 1 | 16 | 32 | 64;
        load();
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(WebSettings.LOAD_DEFAULT, webView.getSettings().getCacheMode());
        assertTrue(shadowOf(webView).wasClearFormDataCalled());
        assertTrue(shadowOf(webView).wasClearHistoryCalled());
        assertEquals(View.LAYER_TYPE_HARDWARE, webView.getLayerType());

        // With no bits, JavaScript is off and nothing is cached; forceEnableSwLayer chooses a
        // software layer.
        settings.webviewFeature = 0;
        settings.forceEnableSwLayer = true;
        load();
        assertFalse(webView.getSettings().getJavaScriptEnabled());
        assertEquals(WebSettings.LOAD_NO_CACHE, webView.getSettings().getCacheMode());
        assertFalse(shadowOf(webView).wasClearFormDataCalled());
        assertFalse(shadowOf(webView).wasClearHistoryCalled());
        assertEquals(View.LAYER_TYPE_SOFTWARE, webView.getLayerType());

        settings.forceEnableSwLayer = false;
        // With the webviewhardware flag off and nothing forced, no layer type is set.
        setFlag("webviewhardware", false);
        load();
        assertEquals(View.LAYER_TYPE_NONE, webView.getLayerType());
    }

    @Test
    public void theV2BridgeIsAddedWhenAsked() {
        settings.useYYJsInterface = true;
        load();
        YYJsInterface v2 = (YYJsInterface) shadowOf(webView).getJavascriptInterface("AndroidJSInterfaceV2");
        // The V2 bridge goes through the same callback as nativeApp, so an unknown call gets the
        // same default error JSON.
        assertEquals(JsReturn.DEFAULT_ERROR_JSON, v2.callAppMethod("module", "method", "1", "", "{}"));
    }

    @Test
    public void aReleasedPlainWebViewServesTheNextWindow() {
        // Empties the static pool so a view left by an earlier test can't be handed out.
        WebViewReuse.obtainWebView();
        WebEnvSettings windowSettings = new WebEnvSettings();
        // With no pull view, the window's web view is a YYWebView that the pool accepts.
        windowSettings.disablePullRefresh = true;
        WebView first = new WebWindow(activity, activity, windowSettings).getWebView();
        WebViewController controller = new WebViewController(windowSettings, first, new WebConfigure(false), activity);
        controller.loadOriginUrl(URL, false);
        // destroy blanks the page and clears the cache, but pools the view instead of destroying
        // it.
        controller.destroy();
        assertEquals("about:blank", shadowOf(first).getLastLoadedUrl());
        assertTrue(shadowOf(first).wasClearCacheCalled());
        assertFalse(shadowOf(first).wasDestroyCalled());

        // The next window takes the pooled view, which is now marked reused.
        webView = new WebWindow(activity, activity, windowSettings).getWebView();
        assertSame(first, webView);
        assertTrue(((YYWebView) webView).isReused());
        new WebViewController(windowSettings, webView, new WebConfigure(false), activity);
        shadowOf(webView).pushEntryToHistory(URL);
        // On a reused view, the start of the blank page clears its history, so the earlier page
        // can't be gone back to.
        client().onPageStarted(webView, "about:blank", null);
        assertEquals(0, webView.copyBackForwardList().getSize());
    }

    @Test
    public void aDownloadAfterAnAllowedPageGoesToTheApp() {
        WebViewController controller = load();
        // No download listener is set until the page allows downloads; it is attached at
        // onPageFinished.
        client().onPageFinished(webView, URL);
        assertNull(shadowOf(webView).getDownloadListener());
        controller.addWebViweClientFilterList("{\"download\":true}");
        client().onPageFinished(webView, URL);
        // A download starts an activity for the file's uri.
        shadowOf(webView).getDownloadListener().onDownloadStart("https://app-host.example/f.zip", "ua", "", "application/zip", 1);
        assertEquals(Uri.parse("https://app-host.example/f.zip"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void aFileInputGetsThePickedFileOrNone() {
        load();
        List<Uri[]> picked = new ArrayList<>();
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() {
                return MODE_OPEN;
            }

            public String[] getAcceptTypes() {
                return new String[]{"image/*"};
            }

            public boolean isCaptureEnabled() {
                return false;
            }

            public CharSequence getTitle() {
                return null;
            }

            public String getFilenameHint() {
                return null;
            }

            public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            }
        };
        Uri file = Uri.parse("content://files/1");
        // The chooser starts the params' intent for a result; an OK result hands the picked uri
        // back.
        assertTrue(chrome().onShowFileChooser(webView, picked::add, params));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("image/*", request.intent.getType());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertTrue(chrome().onShowFileChooser(webView, picked::add, params));
        request = shadowOf(activity).getNextStartedActivityForResult();
        // A cancel gives the page null rather than an empty array.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(file, picked.get(0)[0]);
        assertNull(picked.get(1));
    }

    @Test
    public void cameraRequestsAreGrantedOrDeniedByTheAppearanceCallback() {
        WebViewController controller = load();
        Appearance appearance = new Appearance();
        controller.setAppearanceCallback(appearance);
        PermissionRequest request = new PermissionRequest() {
            public Uri getOrigin() {
                return Uri.parse(URL);
            }

            public String[] getResources() {
                // Video and audio are both asked for, but only video is granted.
                return new String[]{RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE};
            }

            public void grant(String[] resources) {
                events.add("grant " + String.join(",", resources));
            }

            public void deny() {
                events.add("deny");
            }
        };
        appearance.grant = true;
        chrome().onPermissionRequest(request);
        appearance.grant = false;
        chrome().onPermissionRequest(request);
        // The appearance callback decides each request; a denial denies the whole request.
        assertEquals(Arrays.asList("grant " + PermissionRequest.RESOURCE_VIDEO_CAPTURE, "deny"), events);
    }

    @Test
    public void pageEventsReachTheListeners() {
        WebViewController controller = load();
        final WebResourceResponse response = new WebResourceResponse("text/plain", "utf-8", null);
        // The proxy listener logs each method name and returns the response only for
        // shouldInterceptRequest.
        controller.setWebViewEventListener((IWebViewEventListener) Proxy.newProxyInstance(IWebViewEventListener.class.getClassLoader(),
                new Class<?>[]{IWebViewEventListener.class}, (proxy, method, args) -> {
                    events.add("l:" + method.getName());
                    return method.getName().equals("shouldInterceptRequest") ? response : null;
                }));
        controller.setAppearanceCallback(new Appearance());
        client().onPageStarted(webView, URL, null);
        client().onLoadResource(webView, URL);
        client().onReceivedError(webView, -2, "unreachable", URL);
        client().onReceivedHttpError(webView, null, null);
        client().onPageFinished(webView, URL);
        chrome().onReceivedTitle(webView, "Title");
        chrome().onProgressChanged(webView, 50);
        chrome().onShowCustomView(new View(activity), null);
        chrome().onHideCustomView();
        assertSame(response, client().shouldInterceptRequest(webView, (WebResourceRequest) null));
        // For each event the appearance callback hears first and the listener second. Load
        // resource, HTTP error, progress and intercept reach only the listener, and the custom
        // view calls reach only the appearance callback.
        assertEquals(Arrays.asList("a:started", "l:onPageStarted", "l:onLoadResource", "a:error", "l:onReceivedError",
                "l:onReceivedHttpError", "a:finished", "l:onPageFinished", "a:title Title", "l:onReceivedTitle",
                "l:onProgressChanged", "a:showCustomView", "a:hideCustomView", "l:shouldInterceptRequest"), events);
    }

    @Test
    public void safetyLoadJsRunsTheScriptOnTheMainThread() {
        load().safetyLoadJs("document.title");
        // The script is posted rather than run at once, even when called on the main thread.
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("document.title", shadowOf(webView).getLastEvaluatedJavascript());
    }

    /** A caller's appearance callback: records what reaches it, grants or denies as told. */
    class Appearance extends WebViewController.AbsAppearanceCallback {
        boolean grant;

        public void onReceivedTitle(WebView view, String title) {
            events.add("a:title " + title);
        }

        public void onPermissionRequested(String name, IWebViewPermissionCallback callback) {
            // The permission name is passed back to grant or deny it.
            if (grant) {
                callback.onGrant(name);
            } else {
                callback.onDeny(name);
            }
        }

        protected void handleBackAction(Object result) {
        }

        public void changeHeight(int height) {
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            events.add("a:error");
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            events.add("a:started");
        }

        public void onPageFinished(WebView view, String url) {
            events.add("a:finished");
        }

        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            events.add("a:showCustomView");
        }

        public void onHideCustomView() {
            events.add("a:hideCustomView");
        }
    }
}
