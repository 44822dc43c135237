package com.alrovel.h5app;

import android.text.TextUtils;

/**
 * Checks a page address against a fixed list of fragments that mark pages where web back
 * navigation is refused.
 */
public class LYAppUrlController {

    //这些地址不能够回退
    public static String[] cannotBackUrls = {"app.h5portal.example/home", "app.h5portal.example/activity",
            "app.h5portal.example/gift", "app.h5portal.example/mine", "app.h5portal.example/dis-hot"};

    /**
     * Matching is by substring, so a listed fragment anywhere in the url, even inside a query
     * string, returns true. A null or empty url returns false.
     */
    public static boolean cannotWebBack(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (int i = 0; i < cannotBackUrls.length; i++) {
            if (url.contains(cannotBackUrls[i])) {
                return true;
            }
        }
        return false;
    }

}
