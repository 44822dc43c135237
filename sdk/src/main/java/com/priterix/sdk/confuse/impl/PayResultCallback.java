/*
 * Forwards each payment outcome to the caller's callback held by the owning PayCallback, then
 * shows the float with the owner's manager and context, so the float returns after success, cancel
 * and failure alike.
 */
package com.priterix.sdk.confuse.impl;

import android.os.Bundle;

import com.priterix.sdk.framework.interfaces.SdkResultCallback;

class PayResultCallback implements SdkResultCallback {
	PayResultCallback(PayCallback owner) {
		this.owner = owner;
	}
	
	final PayCallback owner;

	@Override
	public void onCancel(String msg) {
		owner.callback.onCancel(msg);
		owner.manager.showFloat(owner.context);
	}
	@Override
	public void onFail(String msg) {
		owner.callback.onFail(msg);
		owner.manager.showFloat(owner.context);
	}
	@Override
	public void onSuccess(Bundle bld) {
		owner.callback.onSuccess(bld);
		owner.manager.showFloat(owner.context);
	}
}
