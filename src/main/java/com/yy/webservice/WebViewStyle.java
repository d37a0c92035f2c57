/*
 * Integer constants for a web view's style; WebEnvSettings defaults to FULL_WINDOW.
 */
package com.yy.webservice;

public class WebViewStyle {
    public static final int FULL_WINDOW = 1;
}
