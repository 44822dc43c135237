/*
 * Wraps the caller's callback for the switch flow in the same way LoginCallback does for login:
 * success marks the manager logged in and, when the login-auth preference is set, defers reporting
 * to SwitchAuthCallback; otherwise it reports and shows the float.
 */
package com.priterix.sdk.confuse.impl;

import android.content.Context;
import android.os.Bundle;

import com.priterix.sdk.confuse.config.SdkPreferences;
import com.priterix.sdk.framework.interfaces.SdkResultCallback;

class SwitchCallback implements SdkResultCallback {
	SwitchCallback(SdkManager manager, SdkResultCallback callback, Context context) {
		this.manager = manager;
		this.callback = callback;
		this.context = context;
	}
	
	final SdkResultCallback callback;
	final SdkManager manager;
	final Context context;

	@Override
	public void onSuccess(final Bundle bundle) {
		manager.loggedIn = true;
		
		// Preferences are read through the manager's context, while the float uses this callback's
		// own context.
		boolean payAuth = SdkPreferences.isLoginAuth(manager.context);
		if (payAuth) {
			boolean isClose = SdkPreferences.isNoAuthClose(manager.context);
			manager.authenticate(manager.context, isClose, new SwitchAuthCallback(this, bundle));
		} else {
			callback.onSuccess(bundle);
			manager.showFloat(context);
		}
	}
	
	@Override
	public void onCancel(String msg) {
		callback.onCancel(msg);
		manager.showFloat(context);
	}
	
	@Override
	public void onFail(String msg) {
		callback.onFail(msg);
	}
}
