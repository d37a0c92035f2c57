/*
 * Posts tasks to the main thread after a delay through one shared handler.
 */
package com.yy.base.taskexecutor;

import android.os.Handler;
import android.os.Looper;

public class YYTaskExecutor {
    /**
     * Bound to the main looper, so tasks run on the UI thread whichever thread posts them.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void postToMainThread(Runnable task, long delayMs) {
        sMainHandler.postDelayed(task, delayMs);
    }
}
