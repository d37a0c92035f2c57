/*
 * Static wrappers over android.util.Log: each method resolves its tag and message through the two
 * private helpers, and the level checks read the debuggable flag from RuntimeContext.
 */
package com.yy.base.logger;

import android.util.Log;

import com.yy.base.env.RuntimeContext;

/**
 * 日志: android.util.Log, formatting only when args are given. Verbose and debug logs are
 * written only in a debuggable app.
 */
public class MLog {

    public static void verbose(Object tag, String format, Object... args) {
        Log.v(tag(tag), format(format, args));
    }

    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void info(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void warn(String tag, String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    public static void error(Object tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void error(Object tag, Throwable t) {
        Log.e(tag(tag), "", t);
    }

    /**
     * True in a non-debuggable app, so a caller can skip building a verbose message that would not
     * be written.
     */
    public static boolean isLogLevelAboveVerbose() {
        return !RuntimeContext.sIsDebuggable;
    }

    public static boolean isLogLevelAboveDebug() {
        return !RuntimeContext.sIsDebuggable;
    }

    private static String tag(Object tag) {
        // A non-String tag uses its class's simple name, e.g. passing a WebActivity instance gives
        // "WebActivity"; the tag must not be null.
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }

    private static String format(String format, Object... args) {
        // With no args the text is passed through unformatted, so a literal % is kept as is;
        // String.valueOf turns a null format into "null".
        return args == null || args.length == 0 ? String.valueOf(format) : String.format(format, args);
    }
}
