/*
 * Chains a payment: when the step this callback is handed to succeeds, it starts the user payment
 * with the stored play info and leaves reporting to PayResultCallback; if that step fails, it
 * reports the message and shows the float.
 */
package com.priterix.sdk.confuse.impl;

import android.content.Context;
import android.os.Bundle;

import com.priterix.sdk.confuse.pay.PlayInfoBean;
import com.priterix.sdk.framework.interfaces.ResultCallback2;
import com.priterix.sdk.framework.interfaces.SdkResultCallback;

class PayCallback implements ResultCallback2 {
	PayCallback(SdkManager manager, Context context, PlayInfoBean playInfo, SdkResultCallback callback) {
		this.manager = manager;
		this.context = context;
		this.playInfo = playInfo;
		this.callback = callback;
	}
	
	final SdkManager manager;
	final Context context;
	final PlayInfoBean playInfo;
	final SdkResultCallback callback;

	@Override
	public void onSuccess(Bundle bundle) {
		// The incoming bundle is not used; only the stored play info reaches the payment.
		this.manager.core.userPay(this.context, this.playInfo, new PayResultCallback(this));
	}
	@Override
	public void onFail(String msg) {
		this.callback.onFail(msg);
		this.manager.showFloat(context);
	}
}
