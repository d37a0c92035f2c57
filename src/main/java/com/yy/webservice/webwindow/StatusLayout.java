/*
 * Wraps a ViewGroup supplied by the caller, adds a centered progress bar and a full-size error
 * text to it, and shows at most one of them at a time. The group is hidden at construction and by
 * hide, so the page beneath stays visible until a load starts or fails.
 */
package com.yy.webservice.webwindow;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.webservice.R;

/**
 * The layer over the page that shows its loading or its network error; a tap on the error calls
 * the refresh listener.
 */
public class StatusLayout {
    private final ViewGroup mLayout;
    private final View mLoading;
    private final TextView mError;

    /**
     * The group should stack its children, since FrameLayout params with gravity are used; the two
     * views are appended after any children it already has.
     */
    public StatusLayout(ViewGroup layout) {
        mLayout = layout;
        mLoading = new ProgressBar(layout.getContext());
        mLoading.setId(R.id.status_loading);
        layout.addView(mLoading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mError = new YYTextView(layout.getContext());
        mError.setId(R.id.status_error);
        mError.setText(R.string.network_error);
        mError.setGravity(Gravity.CENTER);
        layout.addView(mError, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Starts hidden, so nothing covers the page before the first showLoading.
        hide();
    }

    public void showLoading() {
        show(mLoading);
    }

    public void showNetError() {
        show(mError);
    }

    private void show(View view) {
        // Both children are set before the group is shown, so switching from loading to error
        // never shows both at once.
        mLoading.setVisibility(view == mLoading ? View.VISIBLE : View.GONE);
        mError.setVisibility(view == mError ? View.VISIBLE : View.GONE);
        mLayout.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // Only the group is hidden; the next show call sets both children again.
        mLayout.setVisibility(View.GONE);
    }

    public void setRefreshListener(View.OnClickListener listener) {
        // The listener fires only while the error is visible, since the loading view has none.
        mError.setOnClickListener(listener);
    }
}
