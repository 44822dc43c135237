package com.alrovel.h5game;

import android.text.TextUtils;

/**
 * Checks whether a page address may use web back navigation, using a fixed list of allowed
 * fragments.
 */
public class LYGameUrlController {
    //这些地址能够回退
    public static String[] canBackUrls = {"alipay"};

    /**
     * Returns true only if the url contains a listed fragment. A null or empty url returns false.
     */
    public static boolean canWebBack(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (int i = 0; i < canBackUrls.length; i++) {
            if (url.contains(canBackUrls[i])) {
                return true;
            }
        }
        return false;
    }

}
