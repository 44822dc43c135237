/*
 * Reads the extra config bean, converts its SDK id with String.valueOf and stores it under the
 * sdk_id key of SdkPreferences for later reads.
 */
package com.priterix.sdk.confuse.config;

import android.content.Context;

import com.priterix.sdk.msdk.model.ExtraConfigLoader;

/**
 * 读取assets中的开关配置(priterixExtra.ini)，写入自营SDK读取的SdkPreferences
 */
public class AppIniLoader {

    public static void loadIniConfig(Context context) {
        SdkPreferences.setSdkId(context, String.valueOf(ExtraConfigLoader.loadExtraBean(context).getSdkId()));
    }
}
