/*
 * Called when the user pulls the page down; WebActivity reloads through its controller.
 */
package com.yy.webservice.webwindow;

public interface OnRefreshListener {
    void onPullDownToRefresh();
}
