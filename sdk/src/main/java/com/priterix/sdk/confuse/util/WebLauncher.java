/*
 * Opens a URL in SdkWebActivity after SdkWebManager appends the SDK parameters to it.
 */
package com.priterix.sdk.confuse.util;

import android.content.Context;
import android.content.Intent;

import com.priterix.sdk.framework.web.SdkWebManager;
import com.priterix.sdk.s.core.activity.SdkWebActivity;

public class WebLauncher {

    /**
     * 打开SDK的网页界面（带SDK参数），网页可通过bhWebUtils注销、切换帐号
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(context, SdkWebActivity.class);
        // The new-task flag lets a non-Activity context, such as the application context, start
        // the activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", SdkWebManager.addSdkParams(context, url));
        context.startActivity(intent);
    }
}
