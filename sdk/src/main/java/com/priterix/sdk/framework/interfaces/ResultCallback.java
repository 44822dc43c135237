/*
 * Completion callback with no payload: either success, or failure with a message.
 */
package com.priterix.sdk.framework.interfaces;

public interface ResultCallback {
    void onSuccess();

    void onFail(String msg);
}
