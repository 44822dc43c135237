/*
 * First step of SDK startup: holds the manager and the showSplash flag for the app-info request,
 * passes a successful response to configLoader.parseResponse with a ConfigCallback, and on failure
 * toasts the error before the retry logic runs.
 */
package com.priterix.sdk.m.controller;

import com.priterix.sdk.framework.http.HttpCallBack;

class InitCallback implements HttpCallBack {
    final MsdkManager manager;
    final boolean showSplash;

    InitCallback(MsdkManager manager, boolean showSplash) {
        this.manager = manager;
        this.showSplash = showSplash;
    }

    @Override
    public void onSuccess(String data) {
        manager.configLoader.parseResponse(data, new ConfigCallback(this));
    }

    @Override
    public void onFail(int statusCode, String error) {
        manager.showToast(error);
        manager.handleInitError(error);
    }

}
