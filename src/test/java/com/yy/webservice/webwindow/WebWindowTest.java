/*
 * Robolectric tests of WebWindow, built from a WebEnvSettings on a plain activity and set as that
 * activity's content. Each test fills in settings before window() runs, because the window reads
 * them while it is being built; changes made later affect only the next window. setUp points
 * RuntimeContext at the activity's application, and tearDown clears the SDK flag one test sets,
 * since both are static.
 */
package com.yy.webservice.webwindow;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.appbase.growth.ExperimentParam;
import com.yy.appbase.growth.GrowthMsgDef;
import com.yy.base.env.RuntimeContext;
import com.yy.base.utils.SettingFlags;
import com.yy.framework.core.MsgDispatcher;
import com.yy.webservice.R;
import com.yy.webservice.WebEnvSettings;
import com.yy.webservice.WebViewStyle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The window made as a caller makes it, on the caller's activity. */
@RunWith(RobolectricTestRunner.class)
public class WebWindowTest {
    private Activity activity;
    private WebEnvSettings settings;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A static context that the window code reads; it is set in every test because each test
        // gets a new activity.
        RuntimeContext.sApplicationContext = activity.getApplicationContext();
        settings = new WebEnvSettings();
    }

    @After
    public void tearDown() {
        RuntimeContext.sIsHagoPartySdk = false;
    }

    private WebWindow window() {
        WebWindow window = new WebWindow(activity, null, settings);
        // Setting the window as content attaches it, so activity-level lookups such as the
        // progress overlay find its views.
        activity.setContentView(window);
        return window;
    }

    @Test
    public void titleBarFollowsTheSettings() {
        // The asserts below show backStyle 1 choosing the close icon and webViewStyle 2 being
        // rewritten to FULL_WINDOW in the settings object itself.
        settings.title = "Title";
        settings.backStyle = 1;
        settings.rightButton = new View(activity);
        settings.webViewStyle = 2;
        WebWindow window = window();
        TextView title = window.findViewById(R.id.title_text);
        assertEquals("Title", title.getText().toString());
        assertEquals(0xFF333333, title.getCurrentTextColor());
        ImageView back = window.findViewById(R.id.title_back);
        assertEquals(R.drawable.title_close, shadowOf(back.getDrawable()).getCreatedFromResId());
        // The right button sits in a holder whose parent is the title bar, so the button's own
        // parent is not the bar.
        assertSame(window.getTitleBar(), settings.rightButton.getParent().getParent());
        assertEquals(WebViewStyle.FULL_WINDOW, settings.webViewStyle);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((WebViewWindow) window.getWebViewWindow()).getView().getLayoutParams();
        // With a title bar present, the page is laid out below it.
        assertEquals(R.id.wa_title_bar_id, params.getRule(RelativeLayout.BELOW));

        List<View> clicked = new ArrayList<>();
        // The listener gets the clicked back view once per click.
        window.setBackListener(clicked::add);
        back.performClick();
        assertEquals(1, clicked.size());
        window.showTitleBar(false);
        assertEquals(View.GONE, window.getTitleBar().getVisibility());
    }

    @Test
    public void fullScreenWithoutTitleBarPutsThePageAtTheTop() {
        // With no title bar, neither the bar nor the back button is created at all, and the page
        // has no BELOW rule, so it starts at the top.
        settings.hideTitleBar = true;
        settings.isFullScreen = true;
        WebWindow window = window();
        assertNull(window.getTitleBar());
        assertNull(window.findViewById(R.id.title_back));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((WebViewWindow) window.getWebViewWindow()).getView().getLayoutParams();
        assertEquals(0, params.getRule(RelativeLayout.BELOW));
    }

    @Test
    public void customBackIconIsShown() {
        // A custom back resource replaces the default back icon.
        settings.backBtnResId = R.drawable.title_close;
        ImageView back = window().findViewById(R.id.title_back);
        assertEquals(R.drawable.title_close, shadowOf(back.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void statusBarPaddingOnlyWhenOpaque() {
        // Default settings are opaque, so the title bar's container is padded for the status bar.
        View opaque = (View) window().findViewById(R.id.wa_title_bar_id).getParent();
        assertTrue(opaque.getPaddingTop() > 0);

        settings = new WebEnvSettings();
        settings.hideLastWindow = false;
        // Together these give no padding, a transparent window and a window that is not
        // single-top.
        settings.webViewBackgroundColor = 0x80FFFFFF;
        WebWindow window = window();
        View container = (View) window.findViewById(R.id.wa_title_bar_id).getParent();
        assertEquals(0, container.getPaddingTop());
        assertTrue(window.isTransparent());
        assertFalse(window.isSingleTop());
    }

    @Test
    public void showingAppliesOrientationSoftInputAndNavBar() {
        // Orientation, soft input and the nav bar are applied when onShown runs, not at
        // construction.
        settings.orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        // The nav bar is hidden when this stored AB value is "b".
        activity.getSharedPreferences(SettingFlags.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString("key_hide_nav_bar_abvalue", "b").commit();
        window().onShown();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // Soft input resizes the layout rather than panning it.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE, activity.getWindow().getAttributes().softInputMode);
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
    }

    @Test
    public void pullRefreshCanBeTurnedOffAndOn() {
        WebViewWindow pull = (WebViewWindow) window().getWebViewWindow();
        // Pull refresh is on by default; setPullRefreshEnable returns true when it can make the
        // change.
        assertTrue(pull.isPullRefreshEnabled());
        assertTrue(pull.setPullRefreshEnable(false));
        assertFalse(pull.isPullRefreshEnabled());

        // With disablePullRefresh there is no pull view, so the flag can't be turned on and the
        // setter returns false.
        settings.disablePullRefresh = true;
        WebViewWindow plain = (WebViewWindow) window().getWebViewWindow();
        assertFalse(plain.isPullRefreshEnabled());
        assertFalse(plain.setPullRefreshEnable(true));

        // A web view in mWebViewWeak is used instead of a newly made one.
        WebView reused = new WebView(activity);
        settings.mWebViewWeak = new WeakReference<>(reused);
        assertSame(reused, window().getWebView());
    }

    @Test
    public void progressOverlayHidesOnTapOnlyWhenCancelableAndOnTimeout() {
        IWebViewWindow webViewWindow = window().getWebViewWindow();
        View overlay = activity.findViewById(R.id.progress);
        // Not cancelable, with a 1000 ms timeout: a tap leaves the overlay up, and the timeout
        // hides it.
        webViewWindow.showProgressDialog("Wait", false, 1000);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("Wait", ((TextView) activity.findViewById(R.id.progress_label)).getText().toString());
        overlay.performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, overlay.getVisibility());

        // Cancelable with -1: a tap hides it.
        webViewWindow.showProgressDialog("Wait", true, -1);
        overlay.performClick();
        assertEquals(View.GONE, overlay.getVisibility());

        // hideProgress hides even a non-cancelable overlay.
        webViewWindow.showProgressDialog("Wait", false, -1);
        webViewWindow.hideProgress();
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void bottomActionGoesToItsHandlerExceptInThePartySdk() {
        IWebViewWindow webViewWindow = window().getWebViewWindow();
        List<Object> received = new ArrayList<>();
        // The bottom action is published as an ExperimentParam whose data pairs the pvBottomOther
        // view with the url.
        MsgDispatcher.getInstance().registerMessage(GrowthMsgDef.SCHEME_LEAD_BROWSER, (msg, obj) -> received.add(obj));
        webViewWindow.initBottomAction("https://app-host.example/");
        Pair<View, String> pair = (Pair<View, String>) ((ExperimentParam) received.get(0)).getData();
        assertEquals(R.id.pvBottomOther, pair.first.getId());
        assertEquals("https://app-host.example/", pair.second);

        // With the SDK flag set nothing is sent, so received still holds only the first message.
        RuntimeContext.sIsHagoPartySdk = true;
        webViewWindow.initBottomAction("https://app-host.example/");
        assertEquals(1, received.size());
    }
}
