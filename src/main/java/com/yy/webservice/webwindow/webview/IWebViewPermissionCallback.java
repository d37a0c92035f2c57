/*
 * Reports the outcome of one named permission request, granted or denied.
 */
package com.yy.webservice.webwindow.webview;

public interface IWebViewPermissionCallback {
    void onGrant(String name);

    void onDeny(String name);
}
