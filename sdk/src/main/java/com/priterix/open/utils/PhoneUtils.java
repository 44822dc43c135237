/*
 * Reads the telephony device ID as a string that is never null.
 */
package com.priterix.open.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneUtils {

    /**
     * 需要READ_PHONE_STATE权限，取不到时返回""
     */
    public static String getIMEI(Context context) {
        try {
            // The catch also covers a missing telephony service, since calling getDeviceId on a
            // null manager throws.
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
