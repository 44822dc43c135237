/*
 * Reads and writes single string values in private SharedPreferences files; each file name is a
 * separate store.
 */
package com.priterix.sdk.framework.utils;

import android.content.Context;

public class SpUtil {

    public static String getString(Context context, String fileName, String key, String defValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    /**
     * A null value removes the key.
     */
    public static void putString(Context context, String fileName, String key, String value) {
        // commit writes synchronously before returning, and its boolean result is ignored.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
