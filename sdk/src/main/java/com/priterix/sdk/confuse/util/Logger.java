/*
 * Writes info, warning and debug messages to Logcat under TAG, but only while the shared static
 * enabled flag is true.
 */
package com.priterix.sdk.confuse.util;

import android.util.Log;

/**
 * 自营SDK日志，enabled打开时输出
 */
public class Logger {
    public static String TAG = "gameshailog_s";
    /**
     * Public and static, so calling setEnabled and assigning the field directly have the same
     * process-wide effect.
     */
    public static boolean enabled = false;

    public static void setEnabled(boolean e) {
        enabled = e;
    }

    public static void logInfo(String msg) {
        if (enabled)
            Log.i(TAG, msg);
    }

    public static void logWarn(String msg) {
        if (enabled)
            Log.w(TAG, msg);
    }

    public static void logDebug(String msg) {
        if (enabled)
            Log.d(TAG, msg);
    }
}
