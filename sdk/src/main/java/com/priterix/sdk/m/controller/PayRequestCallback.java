/*
 * First link of the server pay-order chain, holding the manager and the game's pay parameters for
 * later links to read. A successful request response is checked by parseResponse and handed to
 * PayOrderCallback, and a request failure reports a pay failure to the game.
 */
package com.priterix.sdk.m.controller;

import com.priterix.sdk.framework.http.HttpCallBack;

import java.util.HashMap;

class PayRequestCallback implements HttpCallBack {
    final HashMap<String, String> payParams;
    final PlatformManager manager;

    PayRequestCallback(PlatformManager platformManager, HashMap<String, String> hashMap) {
        this.manager = platformManager;
        this.payParams = hashMap;
    }

    @Override
    public void onSuccess(String response) {
        manager.responseHandler.parseResponse(response, new PayOrderCallback(this));
    }
    @Override
    public void onFail(int errorCode, String msg) {
        manager.gameCallback.onPayFail(msg);
    }
}
