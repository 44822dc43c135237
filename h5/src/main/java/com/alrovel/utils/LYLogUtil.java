package com.alrovel.utils;

import android.util.Log;

/**
 * Wraps android.util.Log under the tag "61H5", gated by isShowLog. The flag is false until set, so
 * e, i, d and w are silent by default.
 */
public class LYLogUtil {
    public static String TAG = "61H5";

    public static boolean isShowLog;


    public static void e(String msg) {
        if (isShowLog) {
            Log.e(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (isShowLog) {
            Log.i(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (isShowLog) {
            Log.d(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (isShowLog) {
            Log.w(TAG, msg);
        }
    }


    public static void openLog(String name, String content) {
        // Prints to System.out whether or not isShowLog is set, with the given name in place of
        // the tag.
        System.out.println("<--" + name + "-->" + content);
    }

    public static void openLog(String content) {
        System.out.println("<--" + TAG + "-->" + content);
    }


}
