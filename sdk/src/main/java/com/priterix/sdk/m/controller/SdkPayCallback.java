/*
 * Forwards the outcome of the pay dialog opened by PayResultHandler to the game callback, reaching
 * the manager through the handler, order and request links. A cancel is reported as the pay
 * failure "pay_cancel", the same reason the other pay paths use.
 */
package com.priterix.sdk.m.controller;

import android.os.Bundle;

import com.priterix.sdk.framework.interfaces.SdkResultCallback;

class SdkPayCallback implements SdkResultCallback {
    final PayResultHandler resultHandler;

    SdkPayCallback(PayResultHandler payResultHandler) {
        this.resultHandler = payResultHandler;
    }

    @Override
    public void onCancel(String con) {
        resultHandler.orderCallback.payRequest.manager.gameCallback.onPayFail("pay_cancel");
    }

    @Override
    public void onSuccess(Bundle params) {
        resultHandler.orderCallback.payRequest.manager.gameCallback.onPaySuccess(params);
    }

    @Override
    public void onFail(String con) {
        resultHandler.orderCallback.payRequest.manager.gameCallback.onPayFail(con);
    }
}
