/*
 * A horizontal bar built in code: a square back button, a title that takes the leftover width, and
 * a container for extra buttons on the right. initWebTitle fills it from the caller's settings
 * after construction, and setCloseIcon and addRightBtn adjust it later.
 */
package com.yy.webservice.webwindow;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.base.memoryrecycle.views.YYLinearLayout;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.webservice.R;

/**
 * The web window's title bar: a back button, the title and a right-hand area.
 */
public class TitleBar extends YYLinearLayout {
    private final ImageView mBackBtn;
    private final TextView mTitle;
    private final LinearLayout mRightArea;

    public TitleBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        // 48dp in pixels, e.g. density 2.0 gives 96 px; used for the back button's square and the
        // right area's height.
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        mBackBtn = new ImageView(context);
        mBackBtn.setId(R.id.title_back);
        mBackBtn.setScaleType(ImageView.ScaleType.CENTER);
        addView(mBackBtn, new LayoutParams(height, height));
        mTitle = new YYTextView(context);
        mTitle.setId(R.id.title_text);
        // 17 is in sp, TextView's default unit for setTextSize(float).
        mTitle.setTextSize(17);
        mTitle.setSingleLine();
        // Width 0 with weight 1 makes the title fill whatever the back button and right area
        // leave, pushing the right area to the end.
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mRightArea = new YYLinearLayout(context);
        addView(mRightArea, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
    }

    /** In full screen the bar is drawn over the page, so it has no background of its own. */
    public void initWebTitle(boolean showBack, boolean fullScreen, String title, int titleColor, int backBtnResId) {
        // GONE rather than INVISIBLE, so the title moves to the left edge when there is no back
        // button.
        mBackBtn.setVisibility(showBack ? VISIBLE : GONE);
        // A resource id of 0 selects the bundled title_back drawable.
        mBackBtn.setImageResource(backBtnResId != 0 ? backBtnResId : R.drawable.title_back);
        mTitle.setText(title);
        mTitle.setTextColor(titleColor);
        // Otherwise the bar is opaque white.
        setBackgroundColor(fullScreen ? Color.TRANSPARENT : Color.WHITE);
    }

    public void setCloseIcon() {
        // Only the icon changes; the back listener stays the same.
        mBackBtn.setImageResource(R.drawable.title_close);
    }

    public void addRightBtn(View view) {
        // Views are appended left to right, taking LinearLayout's wrap-content defaults when they
        // have no layout params.
        mRightArea.addView(view);
    }

    public void showTitleBar(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }

    public void setBackListener(OnClickListener listener) {
        mBackBtn.setOnClickListener(listener);
    }
}
