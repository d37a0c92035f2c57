/*
 * Process-wide static state, set at startup and read from anywhere: the application context and
 * the mode flags.
 */
package com.yy.base.env;

import android.content.Context;

/**
 * 运行时环境
 */
public class RuntimeContext {
    /**
     * Set in WebActivity.onCreate; ResourceUtils and SettingFlags read it and need it set first.
     */
    public static Context sApplicationContext;
    public static boolean sIsDebuggable;
    public static boolean sIsInGray;
    public static boolean sIsHagoPartySdk;

    public static boolean isInGray() {
        return sIsInGray;
    }

    public static boolean isHagoPartySdk() {
        return sIsHagoPartySdk;
    }
}
