/*
 * Starts a system file picker for the page and returns the pick through a headless fragment added
 * to the page's activity, because only an activity or fragment receives onActivityResult. Both
 * entry points, the single-uri openFileChooser and the array-based onShowFileChooser, end in
 * start, which replaces any earlier fragment. destroy removes the fragment.
 */
package com.yy.webservice.webwindow.webview;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.yy.base.utils.StringUtils;

/**
 * Starts the file chooser from a fragment of the page's activity and hands the picked uri, or
 * null, back to the page.
 */
public class WebViewFileChooser {
    private static final String TAG = "WebViewFileChooser";
    private ChooserFragment mFragment;

    public void openFileChooser(Activity activity, final ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(StringUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        start(activity, Intent.createChooser(intent, null), uploadMsg);
    }

    public boolean onShowFileChooser(Activity activity, WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams params) {
        // Wraps the single-uri result into the array form the newer callback expects; null stays
        // null, which tells the web view the pick was cancelled.
        return start(activity, params.createIntent(), new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri uri) {
                filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            }
        });
    }

    private boolean start(Activity activity, Intent intent, ValueCallback<Uri> callback) {
        // Without an activity the page is answered with null at once, so its callback is not left
        // pending, and false is returned.
        if (activity == null) {
            callback.onReceiveValue(null);
            return false;
        }
        // Any earlier fragment is removed first, so only one pick is pending at a time.
        destroy();
        mFragment = new ChooserFragment();
        mFragment.mCallback = callback;
        // commitNow attaches the fragment synchronously, because a fragment must be added before
        // it can call startActivityForResult.
        activity.getFragmentManager().beginTransaction().add(mFragment, TAG).commitNow();
        // onActivityResult does not check request code 1; each fragment serves one request.
        mFragment.startActivityForResult(intent, 1);
        return true;
    }

    public void destroy() {
        if (mFragment != null && mFragment.isAdded()) {
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state, e.g. during teardown.
            mFragment.getFragmentManager().beginTransaction().remove(mFragment).commitAllowingStateLoss();
        }
        mFragment = null;
    }

    public static class ChooserFragment extends Fragment {
        ValueCallback<Uri> mCallback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (mCallback != null) {
                // A cancelled pick or missing data gives null; the callback is then cleared, so a
                // second result cannot answer the page twice.
                mCallback.onReceiveValue(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
                mCallback = null;
            }
        }
    }
}
