/*
 * Two-way result callback: a Bundle on success, a string on failure.
 */
package com.priterix.sdk.m.interfaces;

import android.os.Bundle;

/**
 * 包装类回调参数
 */
public interface MsdkCallback {
    void onSuccess(Bundle data);

    void onFail(String data);
}
