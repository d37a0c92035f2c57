/*
 * Holds only the three-way answer a link filter gives, so a filter can defer instead of forcing a
 * choice.
 */
package com.yy.webservice.webwindow.webview.webviewclient;

public class CommonWebViewClient {

    /** A filter's answer on a link. */
    public enum LoadValue {
        /** Handled: the web view does not load it. */
        TRUE,
        /** The web view loads it. */
        FALSE,
        /** No opinion. */
        DEFAULT
    }
}
