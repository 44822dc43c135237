/*
 * Returns the platform Build fields for manufacturer, model, release string and API level, read
 * fresh on each call without a context.
 */
package com.priterix.open.utils;

import android.os.Build;

public class DeviceUtils {

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSDKVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }
}
