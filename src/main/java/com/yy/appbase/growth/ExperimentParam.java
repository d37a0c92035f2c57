/*
 * Carries one untyped value, stored and read back unchanged, as a message's data.
 */
package com.yy.appbase.growth;

public class ExperimentParam {
    private Object mData;

    public void setData(Object data) {
        mData = data;
    }

    public Object getData() {
        return mData;
    }
}
