package com.alrovel.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps boolean flags in the private SharedPreferences file named by H5_DATA_SHARE. The X5
 * first-init flag is a thin wrapper over the generic get and set helpers.
 */
public class H5DataConfig {

    public static String H5_DATA_SHARE = "game_data_share";  //sharepreference存储在本地文件名
    public static String X5_INIT_FIRST = "x5_init_first";


    public static void setX5FirstInit(Context context, boolean X5IsFirst) {
        setBooleanData(context, X5_INIT_FIRST, X5IsFirst);
    }

    public static boolean isX5FirstInit(Context context) {
        // Returns true when nothing has been stored yet, so the first call on a fresh install
        // reports a first init.
        return getBooleanData(context, X5_INIT_FIRST, true);
    }


    public static void setBooleanData(Context context, String key, boolean isFirstTime) {
        SharedPreferences.Editor sharedata = context.getSharedPreferences(H5_DATA_SHARE, Context.MODE_PRIVATE).edit();
        sharedata.putBoolean(key, isFirstTime);
        // commit() writes to disk synchronously before returning; its boolean result is not
        // checked.
        sharedata.commit();
    }

    public static boolean getBooleanData(Context context, String key, boolean isFirstTime) {
        return context.getSharedPreferences(H5_DATA_SHARE, Context.MODE_PRIVATE).getBoolean(key, isFirstTime);
    }

}
