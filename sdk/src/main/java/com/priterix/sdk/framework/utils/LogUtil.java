/*
 * Writes framework logs to Logcat under the fixed TAG only while SdkLog.debug is true.
 */
package com.priterix.sdk.framework.utils;

import android.util.Log;

/**
 * framework层日志，只在SdkLog.debug打开时输出
 */
public class LogUtil {
    public static String TAG = "gameshailog_f";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        // Logs at warn level with TAG as the Logcat tag and the given tag inside the text:
        // log("bhWebUtils", "enClose") prints "[bhWebUtils]enClose".
        if (SdkLog.debug)
            Log.w(TAG, "[" + tag + "]" + msg);
    }

    public static void i(String msg) {
        if (SdkLog.debug)
            Log.i(TAG, msg);
    }

    public static void d(String msg) {
        if (SdkLog.debug)
            Log.d(TAG, msg);
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void info(String msg) {
        i(msg);
    }
}
