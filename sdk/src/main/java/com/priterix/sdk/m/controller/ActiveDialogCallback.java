/*
 * Final step of the activation check that follows a login. It reads the game-active result and
 * either shows an activation dialog or reports success at once. It reaches shared data through the
 * step and report callbacks that built it.
 */
package com.priterix.sdk.m.controller;

import com.priterix.sdk.framework.http.HttpCallBack;
import com.priterix.sdk.mobile.views.ActivationDialog;

class ActiveDialogCallback implements HttpCallBack {
    final ActiveReportStep step;

    ActiveDialogCallback(ActiveReportStep activeReportStep) {
        this.step = activeReportStep;
    }

    @Override
    public void onSuccess(String response) {
        // Only a response of exactly "0" shows the dialog, and success is then reported when the
        // dialog is dismissed. Any other response reports success straight away.
        if ("0".equals(response)) {
            ActiveReportCallback reportCallback = step.reportCallback;
            ActivationDialog dialog = new ActivationDialog(reportCallback.manager.context);
            dialog.setActivationInfo(reportCallback.codeId, reportCallback.qqGroupKey, reportCallback.url);
            dialog.setOnDismissListener(new DialogDismissListener(this));
            dialog.show();
        } else {
            step.reportCallback.callback.onSuccess();
        }
    }

    @Override
    public void onFail(int errorCode, String msg) {
        step.reportCallback.callback.onFail(msg);
    }
}
