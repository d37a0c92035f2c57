/*
 * Answers whether the environment settings show, using the debuggable flag from RuntimeContext.
 */
package com.yy.base.utils;

import com.yy.base.env.RuntimeContext;

public class SystemUtils {

    /** The environment settings show in a debuggable app. */
    public static boolean isShowEnvSetting() {
        return RuntimeContext.sIsDebuggable;
    }
}
