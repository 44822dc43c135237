/*
 * Login outcome callback: success with a Bundle, failure text, or account switch.
 */
package com.priterix.sdk.m.interfaces;

import android.os.Bundle;

public interface MLoginCallback {
    void onSuccess(Bundle data);

    void onFail(String result);

    void onSwitch();
}
