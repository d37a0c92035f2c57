/*
 * A singleton enum that holds status-bar helpers.
 */
package com.yy.framework.core.ui;

import android.app.Activity;
import android.view.View;

public enum StatusBarManager {
    INSTANCE;

    /** Adds the status bar's height to the view's top padding. */
    public void addTopPadding(Activity activity, View view, DefaultWindow window) {
        // Reads the platform's status_bar_height dimension by name; when it is not found the id is
        // 0 and the height is 0, so no padding is added.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        // Adds to the existing top padding, so each call pads the view again.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
