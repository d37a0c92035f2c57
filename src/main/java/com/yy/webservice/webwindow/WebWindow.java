/*
 * Builds and hosts a web page window from a WebEnvSettings object. The constructor applies
 * orientation, transparency when the previous window stays visible, and a forced FULL_WINDOW
 * style, then calls initView. initView assembles a relative layout holding a WebViewWindow and,
 * unless hidden, a TitleBar drawn above it. Reloads flow back to the owner through
 * IWebWindowCallBack. Status-layer clicks call refresh, and pull gestures call onPullDownToRefresh
 * only when the network is available. mWebEnvSettings must be assigned before initView, because
 * every step there reads it.
 */
package com.yy.webservice.webwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.yy.base.env.RuntimeContext;
import com.yy.base.memoryrecycle.views.YYRelativeLayout;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.SettingFlags;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.ToastUtils;
import com.yy.base.utils.network.NetworkUtils;
import com.yy.framework.core.ui.DefaultWindow;
import com.yy.framework.core.ui.IHidePushToast;
import com.yy.framework.core.ui.StatusBarManager;
import com.yy.framework.core.ui.UICallBacks;
import com.yy.webservice.R;
import com.yy.webservice.WebEnvSettings;
import com.yy.webservice.WebViewStyle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 网页窗口
 */
public class WebWindow extends DefaultWindow implements IWebUi, IHidePushToast {
    RelativeLayout container;
    private WebViewWindow mWebViewWindow;
    private TitleBar mTitleBar;
    private IWebWindowCallBack mWebWindowCallBack;
    private StatusLayout mStatusLayout;
    private WebEnvSettings mWebEnvSettings;

    public WebWindow(Context context, UICallBacks uiCallBacks, WebEnvSettings webEnvSettings) {
        super(context, uiCallBacks, "Web");
        mWebEnvSettings = webEnvSettings;
        setScreenOrientationType(webEnvSettings.orientation); //横竖屏情况

        setIsNeedDetachWatch(false);

        //不隐藏上一个窗口时设置为透明
        if (!webEnvSettings.hideLastWindow) {
            setTransparent(true);
            // Leaves the window non-single-top together with the transparency.
            setSingleTop(false);
        }

        // Any other style is overwritten in the passed settings object itself, so its holder also
        // sees FULL_WINDOW afterwards.
        if(mWebEnvSettings.webViewStyle != WebViewStyle.FULL_WINDOW) {
            mWebEnvSettings.webViewStyle = WebViewStyle.FULL_WINDOW;
        }

        initView(context, mWebEnvSettings.isFullScreen);
    }

    @Override
    public void setWebWindowCallBack(IWebWindowCallBack webWindowCallBack) {
        this.mWebWindowCallBack = webWindowCallBack;
    }

    @Override
    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    @Override
    public void showTitleBar(boolean show) {
        if (mTitleBar != null)
            mTitleBar.showTitleBar(show);
    }

    @Override
    public WebView getWebView() {
        // No null check; initView, run by the constructor, always assigns mWebViewWindow.
        return mWebViewWindow.getWebView();
    }

    @Override
    public WebEnvSettings getWebEnvSettings() {
        return mWebEnvSettings;
    }

    @Nullable
    @Override
    public IWebViewWindow getWebViewWindow() {
        return mWebViewWindow;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    public void setBackListener(@NotNull View.OnClickListener listener) {
        if (mTitleBar != null) {
            mTitleBar.setBackListener(listener);
        }
    }

    private void initView(Context context, boolean isFullScreen) {
        container = new YYRelativeLayout(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mWebViewWindow = new WebViewWindow(context, mWebEnvSettings.disablePullRefresh, mWebEnvSettings.mWebViewWeak);
        // The same flag picks the inflated layout and the initial pull mode, so pull refresh
        // starts enabled only when a pull view exists.
        mWebViewWindow.setPullRefreshEnable(!mWebEnvSettings.disablePullRefresh);
        //初始化加载层
        mStatusLayout = new StatusLayout(mWebViewWindow.getStatusLayout());
        //bar
        RelativeLayout.LayoutParams titleBarLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        if (!mWebEnvSettings.hideTitleBar) {
            mTitleBar = new TitleBar(context);
            // The id is required because WebViewWindow.updateLayout anchors the web view below
            // wa_title_bar_id.
            mTitleBar.setId(R.id.wa_title_bar_id);
            mTitleBar.setLayoutParams(titleBarLayoutParams);
            mTitleBar.initWebTitle(mWebEnvSettings.isShowBackBtn, mWebEnvSettings.isFullScreen, mWebEnvSettings.title,
                    0xFF333333, mWebEnvSettings.backBtnResId);

            // A backStyle of 1 swaps in the close icon; other values keep the back button.
            if(mWebEnvSettings.backStyle == 1) {
                mTitleBar.setCloseIcon();
            }

            if (mWebEnvSettings.rightButton != null) {
                mTitleBar.addRightBtn(mWebEnvSettings.rightButton);
            }
        }
        mWebViewWindow.setPllOnRefreshListener(mRefreshListener);
        // The web view is added before the title bar, so the bar draws on top where they overlap
        // in full screen.
        container.addView(mWebViewWindow.getView());
        if (!mWebEnvSettings.hideTitleBar) {
            container.addView(mTitleBar);
        }
        // Runs after the container is added, since the relative parameters only apply inside this
        // RelativeLayout.
        mWebViewWindow.updateLayout(isFullScreen);
        getBaseLayer().addView(container);

        mStatusLayout.setRefreshListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                refresh();
            }});

        container.setBackgroundColor(mWebEnvSettings.webViewBackgroundColor);
        // Status bar padding is added unless the background is see-through over a still-visible
        // previous window; the cast requires the window's context to be an Activity.
        if(!isTransParentBackground()) {
            StatusBarManager.INSTANCE.addTopPadding((Activity)getContext(),container,this);
        }
    }
    /**
     * The loading state is shown only when a callback exists to do the reload; otherwise a click
     * does nothing.
     */
    private void refresh(){
        if(mWebWindowCallBack != null){
            mStatusLayout.showLoading();
            mWebWindowCallBack.refresh();
        }
    }



    private OnRefreshListener mRefreshListener = new OnRefreshListener(){

        @Override
        public void onPullDownToRefresh() {
            // Without a network, a long toast is shown and, 500 ms later, the refresh is completed
            // so the pull header retracts; the callback is not called.
            if (NetworkUtils.isNetworkAvailable(RuntimeContext.sApplicationContext)) {
                if (mWebWindowCallBack != null) {
                    mWebWindowCallBack.onPullDownToRefresh();
                }
            } else {
                ToastUtils.showToast(RuntimeContext.sApplicationContext, ResourceUtils.getString(R.string.network_error),
                        Toast.LENGTH_LONG);
                // new Handler() binds to the looper of the thread running this listener.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebViewWindow != null) {
                            mWebViewWindow.onRefreshComplete();
                        }
                    }
                }, 500);
            }

        }};

    @Override
    public boolean interceptorClose() {
        // Never intercepts closing.
        return false;
    }

    /**
     * Implemented by the window's owner: onPullDownToRefresh follows a pull gesture, and refresh
     * follows a click on the status layer.
     */
    public interface IWebWindowCallBack {
        void onPullDownToRefresh();
        void refresh();
    }

    @Override
    public void onShown() {
        super.onShown();
        // Reapplied on every show, so the window resizes for the soft keyboard.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public boolean isTranslucentBar() {
        // Defaults to true when there are no settings.
        return mWebEnvSettings == null ? true : mWebEnvSettings.enableTranslucent;
    }

    public boolean isDarkMode() {
        // Mirrors the translucent bar value.
        return isTranslucentBar();
    }

    private boolean isTransParentBackground() {
        // Example: with hideLastWindow false, color 0x80000000 has alpha 128 and counts as
        // transparent, while 0xFFFFFFFF has alpha 255 and does not.
        return mWebEnvSettings != null && !(mWebEnvSettings.hideLastWindow) && Color.alpha(mWebEnvSettings.webViewBackgroundColor) < 255;
    }

    /**
     * 是否是透明背景
     */
    public boolean isTransparent() {
        return isTransParentBackground();
    }

    public boolean isHidePushToast() {

        if(null != mWebEnvSettings){
            // Without settings, push toasts are not hidden.
            return mWebEnvSettings.hidePushToast;
        }

        return false;

    }
    @Override
    public void checkHideNavBar() {
        // Only the value B, in any letter case, marks the navigation bar to be hidden in
        // mWindowInfo.
        String value = SettingFlags.getStringValue("key_hide_nav_bar_abvalue", "");
        this.mWindowInfo.setsNeedHideNavigationBar(StringUtils.equalsIgnoreCase(value,"B"));
    }
}
