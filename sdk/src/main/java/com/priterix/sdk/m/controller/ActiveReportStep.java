/*
 * Middle link of the activation chain: after the raw response passes parseResponse, it has the
 * game-active payload parsed and hands the result to an ActiveDialogCallback. Failures at either
 * stage reach the original callback's onFail.
 */
package com.priterix.sdk.m.controller;

import com.priterix.sdk.framework.http.HttpCallBack;

class ActiveReportStep implements HttpCallBack {
    final ActiveReportCallback reportCallback;

    ActiveReportStep(ActiveReportCallback activeReportCallback) {
        this.reportCallback = activeReportCallback;
    }

    @Override
    public void onSuccess(String response) {
        reportCallback.manager.responseHandler.parseGameActive(response, new ActiveDialogCallback(this));
    }

    @Override
    public void onFail(int errorCode, String msg) {
        reportCallback.callback.onFail(msg);
    }
}
