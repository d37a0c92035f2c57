package com.yy.framework.core.ui;

/** What the window framework calls back on; the web window calls none of it. */
public interface UICallBacks {
}
