/*
 * Second link of the server pay-order chain: it takes the response already checked by
 * parseResponse, has the pay payload parsed into a bundle and passes it to PayResultHandler. A
 * failure is sent to the game as a pay failure.
 */
package com.priterix.sdk.m.controller;

import com.priterix.sdk.framework.http.HttpCallBack;

class PayOrderCallback implements HttpCallBack {
    final PayRequestCallback payRequest;

    PayOrderCallback(PayRequestCallback payRequestCallback) {
        this.payRequest = payRequestCallback;
    }

    @Override
    public void onSuccess(String response) {
        payRequest.manager.responseHandler.parsePayResponse(response, new PayResultHandler(this));
    }
    @Override
    public void onFail(int errorCode, String msg) {
        payRequest.manager.gameCallback.onPayFail(msg);
    }
}
