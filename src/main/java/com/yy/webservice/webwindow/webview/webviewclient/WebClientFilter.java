/*
 * Keeps a page's block and allow prefix lists and its download flag. addWebViweClientFilterList
 * builds them up, and shouldOverrideUrlLoading consults them for each link. Block is checked
 * before allow, so a link that matches both is kept from loading. A link that matches neither gets
 * DEFAULT, and the caller's other checks decide. The lists only grow and are never cleared.
 */
package com.yy.webservice.webwindow.webview.webviewclient;

import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The page's own rules for its links, given as json by addWebViweClientFilterList:
 * <pre>
 * {"block": ["url prefix", ...],  links the web view must not load
 *  "allow": ["url prefix", ...],  links the web view loads itself
 *  "download": true}              the page's downloads are allowed
 * </pre>
 * Each key may be left out; lists add to those given before.
 */
public class WebClientFilter {
    private final String mOriginUrl;
    private final List<String> mBlock = new ArrayList<>();
    private final List<String> mAllow = new ArrayList<>();
    private boolean mCanDownload;

    public WebClientFilter(String originUrl, WebSettings webSettings) {
        mOriginUrl = originUrl;
    }

    /** The origin url's appId query parameter, or "". */
    public String getAppIDFromUrl() {
        // With no origin url or no appId parameter the result is an empty string, so callers never
        // get null.
        String appId = mOriginUrl == null ? null : Uri.parse(mOriginUrl).getQueryParameter("appId");
        return appId == null ? "" : appId;
    }

    /** False, with nothing changed, when the json can't be read. */
    public boolean addWebViweClientFilterList(String json) {
        // Both lists are read before any field changes, so a bad entry part-way through leaves the
        // filter as it was. The tests expect both malformed and null json to give false.
        try {
            JSONObject object = new JSONObject(json);
            List<String> block = strings(object.optJSONArray("block"));
            List<String> allow = strings(object.optJSONArray("allow"));
            // OR-ing means that once downloads are allowed they stay allowed; a missing key reads
            // as false and changes nothing.
            mCanDownload |= object.optBoolean("download");
            mBlock.addAll(block);
            mAllow.addAll(allow);
            return true;
        } catch (JSONException | NullPointerException e) {
            return false;
        }
    }

    private static List<String> strings(JSONArray array) throws JSONException {
        List<String> list = new ArrayList<>();
        // A missing key gives a null array and so an empty list. An entry that getString can't
        // read throws JSONException, which fails the whole add.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    public CommonWebViewClient.LoadValue shouldOverrideUrlLoading(WebView webView, String url) {
        // Example: with block ["a/"] and allow ["a/x"], the link "a/x/1" gets TRUE, because block
        // is tried first.
        if (startsWithAny(url, mBlock)) {
            return CommonWebViewClient.LoadValue.TRUE;
        }
        return startsWithAny(url, mAllow) ? CommonWebViewClient.LoadValue.FALSE : CommonWebViewClient.LoadValue.DEFAULT;
    }

    private static boolean startsWithAny(String url, List<String> prefixes) {
        for (String prefix : prefixes) {
            // This is a plain case-sensitive prefix test with no url parsing, so a prefix without
            // a trailing slash also matches longer host names; a null url throws.
            if (url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public boolean canDownload() {
        return mCanDownload;
    }
}
