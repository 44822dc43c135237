/*
 * Activity that, on creation, reads the "tag" string extra; the TAG constants name the login, pay
 * and user-center values, and two integer constants give request and result codes.
 */
package com.priterix.sdk.s.core.activity;

import android.app.Activity;
import android.os.Bundle;

public class SdkProxyActivity extends Activity {
    public static final String TAG_LOGIN = "login";
    public static final String TAG_PAY = "pay";
    public static final String TAG_UCENTER = "usercenter";


    public static final int CODE_ACTIVITY_REQUEST = 520;
    public static final int CODE_ACTIVITY_RESULT = 1314;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tag = getIntent().getExtras().getString("tag");
    }

}
