/*
 * Holds one fixed switch that the web view controller reads when it decides who loads a link.
 */
package com.yy.webservice;

public class WebConfigure {
    /**
     * Fixed at construction; WebActivity passes false.
     */
    private final boolean mOverrideLoadingReturnSwitch;

    /**
     * @param overrideLoadingReturnSwitch true leaves other links to the web view instead of loading
     *                                    them itself
     */
    public WebConfigure(boolean overrideLoadingReturnSwitch) {
        mOverrideLoadingReturnSwitch = overrideLoadingReturnSwitch;
    }

    public boolean getOverrideLoadingReturnSwitch() {
        return mOverrideLoadingReturnSwitch;
    }
}
