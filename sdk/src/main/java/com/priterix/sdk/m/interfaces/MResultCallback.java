/*
 * Outcome callback: success carries no data, failure carries a message string.
 */
package com.priterix.sdk.m.interfaces;

public interface MResultCallback {
    void onSuccess();

    void onFail(String result);
}
