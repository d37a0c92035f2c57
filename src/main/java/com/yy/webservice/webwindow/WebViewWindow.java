/*
 * Builds the view tree that hosts one page's web view, along with a progress overlay, a status
 * layer and a bottom placeholder. The constructor stores the reusable-view reference before
 * inflating, because initViews reads it when choosing the web view. It then gives the resulting
 * view an id taken from a counter shared by all instances. Callers place the tree using getView
 * and reach the inner WebView through getWebView. Pull refresh, background, layout and the
 * progress overlay are driven through the remaining methods, each of which acts on whichever web
 * view form exists.
 */
package com.yy.webservice.webwindow;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.yy.appbase.growth.ExperimentParam;
import com.yy.appbase.growth.GrowthMsgDef;
import com.yy.appbase.ui.widget.YYPlaceHolderView;
import com.yy.base.env.RuntimeContext;
import com.yy.base.memoryrecycle.views.YYFrameLayout;
import com.yy.base.memoryrecycle.views.YYLinearLayout;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.SettingFlags;
import com.yy.framework.core.MsgDispatcher;
import com.yy.webservice.R;
import com.yy.webservice.webwindow.webview.base.WebViewReuse;
import com.yy.webservice.webwindow.webview.base.YYWebView;

import java.lang.ref.WeakReference;

/**
 * Holds one web view in one of two forms: a PullToRefreshWebView when pull refresh is allowed, or
 * the caller's reused web view, else a YYWebView, put into the pvWebView placeholder when it is not.
 * Methods check mPullWebView first and fall back to mWebView, so either may be null.
 */
public class WebViewWindow implements IWebViewWindow {
    /**
     * Set only on the pull-refresh path; on the other path it stays null and mWebView is used
     * instead.
     */
    private PullToRefreshWebView mPullWebView;
    private WebView mWebView;// 不支持刷新
    private WeakReference<View> webViewWeak;//复用对象
    private Context mContext;
    private ViewGroup mContainer;
    private YYLinearLayout mProgressBarContainer;
    private ProgressBar mProgressBar;
    private YYTextView mProgressBarLabel;
    private YYFrameLayout mStatusLayout;
    private int mWebViewIndex = -1;
    /**
     * Shared by all instances and increased once per construction, so the first window's view gets
     * id 1, the next 2, and so on.
     */
    private static int sWebViewIndex = 1;
    private YYPlaceHolderView mBottomPlaceholder;

    public WebViewWindow(Context context, boolean disablePullRefresh, WeakReference<View> webViewWeak) {
        mContext = context;
        // Must run before initViews, which reads webViewWeak to decide whether to reuse the passed
        // view.
        setWebView(webViewWeak);
        initViews(disablePullRefresh);
        mWebViewIndex = sWebViewIndex;
        sWebViewIndex++;
        // With pull refresh the id goes on the wrapper, not on the inner web view.
        if (mPullWebView != null) {
            mPullWebView.setId(mWebViewIndex);
        } else if (mWebView != null) {
            mWebView.setId(mWebViewIndex);
        }
    }

    private void initViews(boolean disablePullRefresh) {
        // getContext picks the inflater context from a setting flag, while views built directly
        // below still use mContext.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        YYPlaceHolderView webPlaceholder = null;

        // The pull-refresh layout declares its own web view, so webViewWeak is ignored on this
        // path.
        if (!disablePullRefresh) {
            mContainer = (ViewGroup) inflater.inflate(R.layout.webactivity_webview, null);
            mPullWebView = mContainer.findViewById(R.id.ptr_webview);
            mProgressBarContainer = mContainer.findViewById(R.id.progress);
            mProgressBar = mContainer.findViewById(R.id.progress_bar);
            mProgressBarLabel = mContainer.findViewById(R.id.progress_label);
            mStatusLayout = mContainer.findViewById(R.id.status_layout);
            mBottomPlaceholder = mContainer.findViewById(R.id.pvBottomOther);
        } else {
            mContainer = (ViewGroup) inflater.inflate(R.layout.webactivity_webview_two, null);
            webPlaceholder = mContainer.findViewById(R.id.pvWebView);

            mProgressBarContainer = mContainer.findViewById(R.id.progress);
            mProgressBar = mContainer.findViewById(R.id.progress_bar);
            mProgressBarLabel = mContainer.findViewById(R.id.progress_label);
            mStatusLayout = mContainer.findViewById(R.id.status_layout);
            mBottomPlaceholder = mContainer.findViewById(R.id.pvBottomOther);
            // Reuse happens only when the referent is still alive and is a WebView; a cleared
            // reference or any other view type falls through to the pooled or new view.
            if (webViewWeak != null && webViewWeak.get() instanceof WebView) {
                mWebView = (WebView) webViewWeak.get();
                webPlaceholder.inflate(mWebView);
            } else {
                // A null result means the pool had nothing to give, so a fresh YYWebView is built
                // with mContext.
                YYWebView webView = WebViewReuse.obtainWebView();
                if (webView == null) {
                    webView = new YYWebView(mContext);
                }
                // Match-parent parameters make the created view fill the placeholder it is
                // inflated into.
                webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mWebView = webView;
                webPlaceholder.inflate(webView);
            }
        }

        // Runs after either branch, so both web view forms start with a transparent background.
        setWebViewBackgroundTransparent();
    }

    /**
     * 初始化底部栏
     */
    @Override
    public void initBottomAction(String url) {
        // Pairs the bottom placeholder with the url and dispatches the pair as a
        // SCHEME_LEAD_BROWSER message; the receiver decides what to show there.
        ExperimentParam experimentParam = new ExperimentParam();

        Pair<View, String> pair = new Pair<>(mBottomPlaceholder, url);

        experimentParam.setData(pair);

        // Under the party SDK runtime no message is sent, and the placeholder stays as inflated.
        if(!RuntimeContext.isHagoPartySdk()){
            MsgDispatcher.getInstance().sendMessage(GrowthMsgDef.SCHEME_LEAD_BROWSER, experimentParam);
        }

    }

    private Context getContext() {
        // When the flag is false (the default), the application context is used for inflation;
        // when it is true, the window's own context is used.
        boolean disable = SettingFlags.getBoolean("disable_webview_inflater_context", false);
        if (disable) {
            return mContext;
        } else {
            return mContext.getApplicationContext();
        }
    }

    @Override
    public void onRefreshComplete() {
        if (mPullWebView != null) {
            mPullWebView.onRefreshComplete();
        }
    }

    @Override
    public void setPllOnRefreshListener(final OnRefreshListener listener) {
        if (mPullWebView != null) {
            // Adapts the library callback to this window's OnRefreshListener; a null listener is
            // accepted and ignored on refresh, and without a pull view nothing is installed.
            mPullWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
                @Override
                public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                    if (listener != null) {
                        listener.onPullDownToRefresh();
                    }
                }
            });
        }
    }

    /**
     * Returns false whenever there is no pull view, whatever the settings.
     */
    public boolean isPullRefreshEnabled() {
        if (mPullWebView != null) {
            return mPullWebView.getMode() != PullToRefreshBase.Mode.DISABLED;
        } else {
            return false;
        }
    }

    @Override
    public boolean setPullRefreshEnable(boolean enable) {
        // Returns true only when the mode was applied; enabling allows pulling from the start edge
        // only.
        if (mPullWebView != null) {
            if (enable) {
                mPullWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                mPullWebView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            return true;
        }
        return false;
    }

    /**
     * 全屏和浮窗模式更新webview显示层级，更新背景界面显示
     */
    @Override
    public void updateLayout(final boolean fullScreen) {
        // These are RelativeLayout parameters, so the container's parent must be a RelativeLayout.
        // When not full screen, the container is anchored below the view with id wa_title_bar_id;
        // in full screen it fills the parent.
        RelativeLayout.LayoutParams webviewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (!fullScreen) {
            webviewLayoutParams.addRule(RelativeLayout.BELOW, R.id.wa_title_bar_id);
        }
        if (mContainer != null) {
            mContainer.setLayoutParams(webviewLayoutParams);
        }
    }

    public void setWebViewBackgroundColor(int color) {
        // In pull mode the color goes on the inner web view, not on the wrapper.
        if (mPullWebView != null) {
            mPullWebView.getRefreshableView().setBackgroundColor(color);
        } else if (mWebView != null) {
            mWebView.setBackgroundColor(color);
        }
    }

    public void setWebViewBackgroundTransparent() {
        // After setting the color, the existing background drawable's alpha is also set to 0, when
        // such a drawable exists.
        setWebViewBackgroundColor(Color.TRANSPARENT);
        if (mPullWebView != null && mPullWebView.getRefreshableView().getBackground() != null) {
            mPullWebView.getRefreshableView().getBackground().setAlpha(0);
        } else if (mWebView != null && mWebView.getBackground() != null) {
            mWebView.getBackground().setAlpha(0);
        }
    }

    /**
     * Bound to the main looper, so timed hides run on the UI thread whichever thread posted them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void showProgressDialog(String message, final boolean cancelable, int timeout) {
        // Example: ("Loading", true, 3000) cancels any pending hide, sets the label, lets a tap
        // close the overlay and posts a hide 3000 ms later; with timeout -1 the overlay stays
        // until hideProgress. Cancelling first stops an earlier call's timer from closing this one
        // early.
        if (mProgressBarContainer != null) {
            mHandler.removeCallbacks(hideProgressTask);
            if (mProgressBarLabel != null) {
                mProgressBarLabel.setText(message);
            }
            mProgressBarContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelable) {
                        hideProgress();
                    }
                }
            });
            if (timeout >= 0) {
                mHandler.postDelayed(hideProgressTask, timeout);
            }
        }
        // Called outside the null check; the private overload checks the container again.
        showProgressDialog();
    }

    private Runnable hideProgressTask = new Runnable() {
        @Override
        public void run() {
            hideProgress();
        }
    };

    private void showProgressDialog() {
        if (mProgressBarContainer != null) {
            mProgressBarContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        // Dropping the pending timeout stops it from firing later against a newer progress
        // display.
        mHandler.removeCallbacks(hideProgressTask);

        if (mProgressBarContainer != null) {
            mProgressBarContainer.setVisibility(View.GONE);
        }
    }

    public ViewGroup getView() {
        return mContainer;
    }


    public ViewGroup getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    public WebView getWebView() {
        // Unwraps the refreshable view, so callers get a WebView in either mode.
        if (mPullWebView != null) {
            return mPullWebView.getRefreshableView();
        }
        return mWebView;
    }

    public int getWebViewId() {
        return mWebViewIndex;
    }

    /**
     * Has effect only before initViews; calling it later changes the field but not the view
     * already chosen.
     */
    public void setWebView(WeakReference<View> mWebViewWeak) {
        webViewWeak = mWebViewWeak;
    }
}
