/*
 * Receives SDK results as success and fail pairs for init, login, user switch, logout, game exit
 * and payment. Login, switch and pay successes carry a Bundle, and most failures carry a String.
 */
package com.priterix.sdk.m;

import android.os.Bundle;

public interface PriterixMsdkCallback {

    void onInitSuccess();

    void onInitFail(String info);

    void onLoginSuccess(Bundle data);

    void onLoginFail(String info);

    void onUserSwitchSuccess(Bundle data);

    void onUserSwitchFail(String info);

    void onLogoutSuccess();

    void onLogoutFail(String info);

    void onExitGameSuccess();

    void onExitGameFail();

    void onPaySuccess(Bundle data);

    void onPayFail(String info);

}
