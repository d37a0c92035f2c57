/*
 * Tests the bits of a web view feature mask.
 */
package com.yy.webservice;

/**
 * WebViewSettings.webviewFeature bits: 1 JavaScript, 8 clear cache, 16 cache, 32 clear form data,
 * 64 clear history.
 */
public class YYWebViewFeature {

    public static boolean isSupportFeature(int features, int feature) {
        // True only when every bit of feature is set, e.g. features 17 with feature 16 gives true;
        // feature 0 always gives true.
        return (features & feature) == feature;
    }
}
