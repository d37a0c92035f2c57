/*
 * A FrameLayout that serves as one screen of the window framework, with a full-size base layer for
 * content and flags the framework reads, such as transparent and single top. onShown pushes the
 * window's orientation and navigation-bar choice onto the hosting activity, so the window must be
 * built with an Activity context. checkHideNavBar writes the nav-bar state into mWindowInfo, and
 * onShown then reads it.
 */
package com.yy.framework.core.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A window of the app's window framework: a view that the activity shows, with a base layer that
 * holds its content.
 */
public class DefaultWindow extends FrameLayout {
    /**
     * Shared with subclasses: checkHideNavBar writes it and onShown reads it.
     */
    protected final WindowInfo mWindowInfo = new WindowInfo();
    private final FrameLayout mBaseLayer;
    private int mScreenOrientation;
    private boolean mNeedDetachWatch = true;
    private boolean mTransparent;
    private boolean mSingleTop = true;

    /**
     * Neither callBacks nor name is stored; the constructor only builds the base layer.
     */
    public DefaultWindow(Context context, UICallBacks callBacks, String name) {
        super(context);
        mBaseLayer = new FrameLayout(context);
        // Added as the first child, so views added to this window later draw above the content.
        addView(mBaseLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public FrameLayout getBaseLayer() {
        return mBaseLayer;
    }

    /** An ActivityInfo.SCREEN_ORIENTATION_* value, applied by onShown. */
    public void setScreenOrientationType(int orientation) {
        mScreenOrientation = orientation;
    }

    public void setIsNeedDetachWatch(boolean needDetachWatch) {
        mNeedDetachWatch = needDetachWatch;
    }

    /** A transparent window leaves the window below it drawn. */
    public void setTransparent(boolean transparent) {
        mTransparent = transparent;
    }

    public boolean isTransparent() {
        return mTransparent;
    }

    public void setSingleTop(boolean singleTop) {
        mSingleTop = singleTop;
    }

    public boolean isSingleTop() {
        return mSingleTop;
    }

    /** Called when the window shows: applies the orientation and the nav-bar state. */
    public void onShown() {
        // The cast throws unless the window's context is an Activity.
        Activity activity = (Activity) getContext();
        activity.setRequestedOrientation(mScreenOrientation);
        // Runs before the flags are read so that an override can decide the nav-bar state; by
        // default it is false, which gives flags 0 and clears any earlier hide-navigation and
        // immersive flags.
        checkHideNavBar();
        int flags = mWindowInfo.mNeedHideNavigationBar
                ? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : 0;
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    public void setSoftInputMode(int mode) {
        ((Activity) getContext()).getWindow().setSoftInputMode(mode);
    }

    /** True when the window keeps itself from being closed. */
    public boolean interceptorClose() {
        // By default the window never blocks its own closing.
        return false;
    }

    public void checkHideNavBar() {
        // Subclasses override this to ask for a hidden navigation bar; the default keeps it shown.
        mWindowInfo.setsNeedHideNavigationBar(false);
    }

    public static class WindowInfo {
        boolean mNeedHideNavigationBar;

        public void setsNeedHideNavigationBar(boolean needHide) {
            mNeedHideNavigationBar = needHide;
        }
    }
}
