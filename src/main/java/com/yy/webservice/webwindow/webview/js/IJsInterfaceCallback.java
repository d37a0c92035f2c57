/*
 * Receives a page's callAppMethod call; the toJson of its answer becomes the string the page gets.
 */
package com.yy.webservice.webwindow.webview.js;

import com.yy.webservice.event.parqam.IJsParam;

public interface IJsInterfaceCallback {
    IJsParam callAppMethod(String module, String method, String messageid, String black, String param);
}
