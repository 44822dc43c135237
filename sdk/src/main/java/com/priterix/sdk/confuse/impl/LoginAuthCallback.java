/*
 * Completes a login after the authentication step: success merges the auth fields into the
 * original login bundle, reports it to the caller's callback and shows the float; failure only
 * reports the message.
 */
package com.priterix.sdk.confuse.impl;

import android.os.Bundle;

import com.priterix.sdk.framework.interfaces.ResultCallback2;

class LoginAuthCallback implements ResultCallback2 {
	LoginAuthCallback(LoginCallback owner, Bundle bundle) {
		this.owner = owner;
		this.bundle = bundle;
	}
	
	final Bundle bundle;
	final LoginCallback owner;

	@Override
	public void onSuccess(Bundle bld) {
		// Missing keys read as false and 0.
		boolean isAuth = bld.getBoolean("isAuth");
		int authAge = bld.getInt("authAge");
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
