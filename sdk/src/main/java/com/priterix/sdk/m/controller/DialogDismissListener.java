/*
 * Reports activation success to the original caller when the activation dialog closes, walking
 * back through the dialog callback, the step and the report callback to reach it.
 */
package com.priterix.sdk.m.controller;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final ActiveDialogCallback dialogCallback;

    DialogDismissListener(ActiveDialogCallback activeDialogCallback) {
        this.dialogCallback = activeDialogCallback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dialogCallback.step.reportCallback.callback.onSuccess();
    }
}
