/*
 * A hidden view that reserves a slot in a layout until inflate swaps it out for a real view.
 */
package com.yy.appbase.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stands in a layout, never shown, until inflate(View) puts the given view in its place.
 */
public class YYPlaceHolderView extends View {

    public YYPlaceHolderView(Context context) {
        this(context, null);
    }

    public YYPlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hidden from construction, so the reserved slot takes no space in the layout.
        setVisibility(GONE);
    }

    /** Same parent, index and layout params as this placeholder. */
    public void inflate(View view) {
        // The placeholder must be attached to a ViewGroup; once it is replaced it has no parent,
        // so only the first call can succeed.
        ViewGroup parent = (ViewGroup) getParent();
        int index = parent.indexOfChild(this);
        // The placeholder is removed first so the new view takes the same index; the new view then
        // gets the placeholder's own layout params.
        parent.removeViewAt(index);
        parent.addView(view, index, getLayoutParams());
    }
}
