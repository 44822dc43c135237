/*
 * Thin wrapper that gives boolean, long and string access to one private SharedPreferences file.
 * Each setter opens an editor and commits at once, blocking until the write finishes and ignoring
 * the result.
 */
package com.priterix.sdk.confuse.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK的配置存储，GameConfig、MConfigManager和SdkPreferences共用这一个文件
 */
public class PrefStore {
    /**
     * Renaming this file would leave all previously saved values behind in the old file.
     */
    public static final String PREF_NAME = "priterix_sdk_config";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each key must be read with the type it was written with, because SharedPreferences throws
     * ClassCastException on a mismatch. That is why int values go through the long methods.
     */
    public static boolean getBooleanData(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void setBooleanData(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static long getLongData(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void setLongData(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    public static String getStringData(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    /**
     * A null value removes the key, so it reads back as the default.
     */
    public static void setStringData(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }
}
