/*
 * Holds the activation details and the caller's result callback for one activation query, and
 * starts the chain when the query returns. The raw response is parsed and handed to an
 * ActiveReportStep, which reads these fields back. A transport failure goes straight to the
 * caller's onFail.
 */
package com.priterix.sdk.m.controller;

import com.priterix.sdk.framework.http.HttpCallBack;
import com.priterix.sdk.m.interfaces.MResultCallback;

class ActiveReportCallback implements HttpCallBack {
    final PlatformManager manager;
    final String codeId;
    final String qqGroupKey;
    final String url;
    final MResultCallback callback;

    ActiveReportCallback(PlatformManager platformManager, String codeId, String qqGroupKey, String url, MResultCallback callback) {
        this.manager = platformManager;
        this.codeId = codeId;
        this.qqGroupKey = qqGroupKey;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        manager.responseHandler.parseResponse(response, new ActiveReportStep(this));
    }
    @Override
    public void onFail(int errorCode, String msg) {
        callback.onFail(msg);
    }
}
