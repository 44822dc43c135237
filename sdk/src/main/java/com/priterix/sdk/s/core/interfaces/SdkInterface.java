/*
 * Contract for the self-run SDK. The callbacks for logout and switch are registered separately
 * from the calls that use them, while login, pay and exit take their callback with each call.
 */
package com.priterix.sdk.s.core.interfaces;

import android.content.Context;

import com.priterix.sdk.confuse.pay.PlayInfoBean;
import com.priterix.sdk.framework.interfaces.ResultCallback;
import com.priterix.sdk.framework.interfaces.SdkResultCallback;

import java.util.HashMap;

/**
 * 自营SDK接口
 */
public interface SdkInterface {
    void init(Context context, String gameKey, ResultCallback callback);

    void onPause();

    void onResume();

    void onStop();

    /**
     * Registered ahead of time because a logout can start outside any call the game makes.
     */
    void setUserLogoutCallback(SdkResultCallback callback);

    void setUserSwitchCallback(SdkResultCallback callback);

    void submitRoleInfo(HashMap<String, String> roleInfo);

    void userExit(Context context, SdkResultCallback callback);

    void userLogin(Context context, SdkResultCallback callback);

    void userLogout();

    /**
     * Takes a PlayInfoBean, so the caller has to build the order from its map form before calling.
     */
    void userPay(Context context, PlayInfoBean playInfo, SdkResultCallback callback);

    void userSwitch(Context context, SdkResultCallback callback);
}
