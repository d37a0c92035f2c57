/*
 * Robolectric tests of WebActivity as a user sees it. start builds the activity from an intent
 * that carries a url and a title, then keeps its web view and the WebViewClient the shadow
 * recorded. Each test drives that client by hand, because no real page loads under Robolectric.
 * Assertions read the status layout, the shadow's load history and go-back count, and the
 * nativeApp bridge. tearDown resets the signed-in account and the static interceptor, which would
 * otherwise carry into the next test.
 */
package com.yy.webservice;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.yy.appbase.account.AccountInfo;
import com.yy.webservice.event.parqam.JsReturn;
import com.yy.webservice.webwindow.webview.WebViewController;
import com.yy.webservice.webwindow.webview.js.NativeAppJavaScriptInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * The token test expects pages on this host to get the account data and pages on other hosts
     * not to.
     */
    private static final String URL = "https://app-host.example/page";
    private ActivityController<WebActivity> controller;
    private WebActivity activity;
    private WebView webView;
    private WebViewClient client;

    /**
     * Calling start again replaces all four fields, so later assertions read the newest activity
     * only.
     */
    private void start(String url) {
        Intent intent = new Intent().putExtra("url", url).putExtra("title", "Hello");
        controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        activity = controller.get();
        // The web view's id comes from the pull-to-refresh library's resources, not this module's
        // R.
        webView = activity.findViewById(com.handmark.pulltorefresh.library.R.id.webview);
        // Read once per start; tests call its callbacks directly to fake page events.
        client = shadowOf(webView).getWebViewClient();
    }

    /**
     * Both the container and the chosen child must be visible; a visible child inside a hidden
     * status layout counts as not shown.
     */
    private boolean shows(int id) {
        return activity.findViewById(R.id.status_layout).getVisibility() == View.VISIBLE
                && activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @After
    public void tearDown() {
        // AccountInfo and the interceptor are static, so anything a test leaves in them would
        // reach the next test.
        AccountInfo.signIn(null, null);
        WebViewController.setInterceptor(null);
    }

    @Test
    public void opensThePageWithLoadingUntilItFinishes() {
        start(URL);
        assertEquals("Hello", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        // Loading shows from the start and is cleared by onPageFinished, not by a timer.
        assertTrue(shows(R.id.status_loading));
        client.onPageFinished(webView, URL);
        assertFalse(shows(R.id.status_loading));
    }

    @Test
    public void backGoesBackInTheHistoryElseCloses() {
        start(URL);
        // Two entries make going back possible. After the title's back button goes back once, only
        // one is left, so the system back finishes the activity.
        shadowOf(webView).pushEntryToHistory("https://app-host.example/first");
        shadowOf(webView).pushEntryToHistory(URL);
        activity.findViewById(R.id.title_back).performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesWhenOnlyABlankPageIsBehind() {
        start(URL);
        // A blank page behind the current one is not returned to: back finishes the activity
        // without calling goBack.
        shadowOf(webView).pushEntryToHistory("about:blank");
        shadowOf(webView).pushEntryToHistory(URL);
        activity.onBackPressed();
        assertEquals(0, shadowOf(webView).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    private PullToRefreshWebView pull() {
        // Climbs from the web view's parent to the pull view, however many holders lie between
        // them.
        ViewParent parent = webView.getParent();
        while (!(parent instanceof PullToRefreshWebView)) {
            parent = parent.getParent();
        }
        PullToRefreshWebView view = (PullToRefreshWebView) parent;
        // A real web view takes the touches that reach it and the pull view takes over the drag;
        // under Robolectric it has no size, so its holder takes them.
        shadowOf(Looper.getMainLooper()).idle();
        ((View) webView.getParent()).setOnTouchListener((v, event) -> true);
        // Animation frames then run only as the looper's clock moves on.
        ShadowChoreographer.setPaused(true);
        // All events share one down time. The move times step forward so the gesture reads as a
        // drag from y 10 to y 400.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Ten moves, at y 40, 80 and so on up to 400, in 40 ms steps after the down event.
        for (int y = 40; y <= 400; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The release after the pull is what starts the refresh.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 400, 0));
        return view;
    }

    @Test
    public void pullingDownReloadsTheCurrentPage() {
        start(URL);
        // onPageStarted sets the page a refresh reloads, so the reload targets this url and not
        // the one first loaded.
        client.onPageStarted(webView, URL + "/next", null);
        PullToRefreshWebView view = pull();
        assertEquals(URL + "/next", shadowOf(webView).getLastLoadedUrl());
        // Refreshing stays on until the reloaded page finishes.
        assertTrue(view.isRefreshing());
        client.onPageFinished(webView, URL + "/next");
        assertFalse(view.isRefreshing());
    }

    @Test
    public void pullingDownOfflineToastsAndStopsAfterHalfASecond() {
        start(URL);
        // A null active network makes the activity treat the device as offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        client.onPageStarted(webView, URL + "/next", null);
        PullToRefreshWebView view = pull();
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // Offline, nothing is reloaded: the last loaded url is still the one start loaded.
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        // The spinner is still up at 450 ms and gone at 550 ms, which pins the stop delay between
        // the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
        assertTrue(view.isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(view.isRefreshing());
    }

    @Test
    public void aFailedPageShowsTheErrorAndATapReloads() {
        start(URL);
        client.onPageStarted(webView, URL + "/next", null);
        // An error for the page now loading switches to the error view. Tapping that view shows
        // loading again and reloads the same page.
        client.onReceivedError(webView, -2, "unreachable", URL + "/next");
        assertTrue(shows(R.id.status_error));
        activity.findViewById(R.id.status_error).performClick();
        assertTrue(shows(R.id.status_loading));
        assertEquals(URL + "/next", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void theBridgeAnswersFromTheApp() {
        start(URL);
        // The bridge is fetched from the shadow by its script name, the same way page script
        // reaches it.
        NativeAppJavaScriptInterface nativeApp = (NativeAppJavaScriptInterface) shadowOf(webView).getJavascriptInterface("nativeApp");
        // An unknown module and method give the default error JSON rather than an exception.
        assertEquals(JsReturn.DEFAULT_ERROR_JSON, nativeApp.callAppMethod("module", "method", "1", "", "{}"));
        assertTrue(nativeApp.appInfo().contains("\"packageName\":\"com.yy.webservice\""));
        assertEquals("[]", nativeApp.allSupportMethod());
        assertEquals("{\"webviewStyle\":1}", nativeApp.getCurrentWebviewStyle());
        // The app's own package counts as installed; an unknown package does not.
        assertTrue(nativeApp.nativeGetGameIsInstall("com.yy.webservice"));
        assertFalse(nativeApp.nativeGetGameIsInstall("com.example.none"));
        // Without the useYYJsInterface setting the V2 bridge is not added.
        assertNull(shadowOf(webView).getJavascriptInterface("AndroidJSInterfaceV2"));
    }

    @Test
    public void tokenAndUserInfoGoOnlyToTheAppsOwnPages() {
        // Signs in before start so the bridge sees the account from its first call.
        AccountInfo.signIn("token-1", "{\"uid\":7}");
        start(URL);
        NativeAppJavaScriptInterface ownPage = (NativeAppJavaScriptInterface) shadowOf(webView).getJavascriptInterface("nativeApp");
        assertEquals("token-1", ownPage.userToken());
        assertEquals("{\"uid\":7}", ownPage.myselfUserInfo());
        // Here the app's host appears only in the query. After this page starts, the same bridge
        // object refuses the token, so the check is on the page's host and not on a substring.
        client.onPageStarted(webView, "https://other.example/?app-host.example", null);
        assertEquals(JsReturn.DEFAULT_ERROR_JSON, ownPage.userToken());

        // A second start on a foreign page replaces the activity and the web view.
        start("https://other.example/");
        NativeAppJavaScriptInterface otherPage = (NativeAppJavaScriptInterface) shadowOf(webView).getJavascriptInterface("nativeApp");
        assertEquals(JsReturn.DEFAULT_ERROR_JSON, otherPage.userToken());
        assertEquals(JsReturn.DEFAULT_ERROR_JSON, otherPage.myselfUserInfo());
        // An interceptor that claims this exact url makes the already-open page count as the app's
        // own.
        WebViewController.setInterceptor(new Interceptor("https://other.example/"));
        assertEquals("token-1", otherPage.userToken());

        // Signing out wins: even an owned url gets no token.
        AccountInfo.signIn(null, null);
        assertEquals(JsReturn.DEFAULT_ERROR_JSON, otherPage.userToken());
    }

    @Test
    public void closingReleasesTheWebView() {
        start(URL);
        // Full teardown blanks the page, clears the cache, destroys the view and detaches it, so
        // this view is destroyed rather than pooled.
        controller.pause().stop().destroy();
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).wasClearCacheCalled());
        assertTrue(shadowOf(webView).wasDestroyCalled());
        assertNull(webView.getParent());
    }

    /** A caller's interceptor: owns one url, moves the app's host to new.example, gives the test url its env type. */
    public static class Interceptor implements WebViewController.IWebInterceptor {
        private final String ours;

        public Interceptor(String ours) {
            this.ours = ours;
        }

        public String replaceUrl(String url) {
            // A plain string replace on the whole url, so the host text is rewritten wherever it
            // appears.
            return url.replace("app-host.example", "new.example");
        }

        public boolean isOurUrl(String url) {
            // Exact equality, so a url that differs by a trailing slash or a query is not ours.
            return ours.equals(url);
        }

        public boolean isOurHost(String host) {
            // Claims no hosts, so only isOurUrl can mark a page as the app's own.
            return false;
        }

        public String replaceTestUrl(String url, int type) {
            // Appends the env type as a fragment; type 2 gives a url ending "#env2", as the
            // controller test expects.
            return url + "#env" + type;
        }
    }
}
