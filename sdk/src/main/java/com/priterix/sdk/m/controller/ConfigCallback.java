/*
 * Second step of SDK startup: takes the app-info result passed on by InitCallback, has the
 * manager's configLoader parse it as init data, and on failure hands the error to the manager's
 * retry logic.
 */
package com.priterix.sdk.m.controller;

import com.priterix.sdk.framework.http.HttpCallBack;
import com.priterix.sdk.framework.utils.ToastUtil;

class ConfigCallback implements HttpCallBack {
    final InitCallback initCallback;

    ConfigCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    @Override
    public void onSuccess(String data) {
        initCallback.manager.configLoader.parseInitResponse(
                data, new DelayedInitCallback(this));
    }

    @Override
    public void onFail(int statusCode, String error) {
        // Only a 404 adds a toast; every failure still goes to handleInitError.
        if (statusCode == 404) {
            ToastUtil.showToast(initCallback.manager.context,
                    "获取配置失败，请联系运营查看后台");
        }
        initCallback.manager.handleInitError(error);
    }

}
