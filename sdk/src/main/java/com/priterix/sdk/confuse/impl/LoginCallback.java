/*
 * Wraps the caller's login callback: success marks the manager logged in, then either reports at
 * once or, when the login-auth preference is set, runs authentication first and lets
 * LoginAuthCallback report. Cancel reports and shows the float; failure only reports.
 */
package com.priterix.sdk.confuse.impl;

import android.content.Context;
import android.os.Bundle;

import com.priterix.sdk.confuse.config.SdkPreferences;
import com.priterix.sdk.framework.interfaces.SdkResultCallback;

class LoginCallback implements SdkResultCallback {
	LoginCallback(SdkManager manager, SdkResultCallback callback, Context context) {
		this.manager = manager;
		this.callback = callback;
		this.context = context;
	}
	
	final SdkResultCallback callback;
	final SdkManager manager;
	final Context context;

	@Override
	public void onSuccess(final Bundle bundle) {
		// Set before the auth branch, so it stays true even if authentication then fails.
		manager.loggedIn = true;
		
		boolean payAuth = SdkPreferences.isLoginAuth(manager.context);
		if (payAuth) {
			boolean isClose = SdkPreferences.isNoAuthClose(manager.context);
			manager.authenticate(manager.context, isClose, new LoginAuthCallback(this, bundle));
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
