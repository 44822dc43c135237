/*
 * Last step of SDK startup: once the init data has been parsed, it posts the showSplash flag to
 * the manager's initHandler with a 200 ms delay, and sends parse failures to the manager's retry
 * logic.
 */
package com.priterix.sdk.m.controller;

import com.priterix.sdk.framework.http.HttpCallBack;

class DelayedInitCallback implements HttpCallBack {
    final ConfigCallback configCallback;

    DelayedInitCallback(ConfigCallback configCallback) {
        this.configCallback = configCallback;
    }

    @Override
    public void onSuccess(String data) {
        InitCallback ic = configCallback.initCallback;
        ic.manager.initHandler.sendMessageDelayed(
                ic.manager.initHandler.obtainMessage(0, ic.showSplash),
                200);
    }

    @Override
    public void onFail(int statusCode, String error) {
        configCallback.initCallback.manager.handleInitError(error);
    }

}
