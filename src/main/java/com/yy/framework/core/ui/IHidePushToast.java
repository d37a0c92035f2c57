/*
 * A single boolean query about push toasts that an implementing screen answers.
 */
package com.yy.framework.core.ui;

public interface IHidePushToast {
    boolean isHidePushToast();
}
