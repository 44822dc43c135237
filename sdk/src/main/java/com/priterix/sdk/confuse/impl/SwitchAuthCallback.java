/*
 * Completes the flow started by SwitchCallback after authentication: success copies "isAuth" and
 * "authAge" into the original result bundle, reports it and shows the float; failure only reports
 * the message.
 */
package com.priterix.sdk.confuse.impl;

import android.os.Bundle;

import com.priterix.sdk.framework.interfaces.ResultCallback2;

class SwitchAuthCallback implements ResultCallback2 {
	SwitchAuthCallback(SwitchCallback owner, Bundle bundle) {
		this.owner = owner;
		this.bundle = bundle;
	}
	
	final Bundle bundle;
	final SwitchCallback owner;

	@Override
	public void onSuccess(Bundle bld) {
		boolean isAuth = bld.getBoolean("isAuth");
		int authAge = bld.getInt("authAge");
		// Overwrites any keys of the same name already in the bundle.
		bundle.putInt("authAge", authAge);
		bundle.putBoolean("isAuth", isAuth);
		owner.callback.onSuccess(bundle);
		owner.manager.showFloat(owner.context);
	}
	
	@Override
	public void onFail(String msg) {
		owner.callback.onFail(msg);
	}
}
