/*
 * Process-wide facade that implements SdkInterface by passing lifecycle, login, switch, exit and
 * role calls to a core manager. It adds a layer that shows and hides the floating button, and a
 * real-name check before payment. init must run first, because it stores the context and creates
 * the core, request client and response parser that later calls use. Real-name status flows from
 * the server through queryAuthInfo into per-user GameConfig keys, and back to callers as a Bundle.
 */
package com.priterix.sdk.confuse.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.priterix.sdk.confuse.api.ApiClient;
import com.priterix.sdk.confuse.api.ResponseParser;
import com.priterix.sdk.confuse.api.ServerConfig;
import com.priterix.sdk.confuse.config.GameConfig;
import com.priterix.sdk.confuse.pay.PlayInfoBean;
import com.priterix.sdk.confuse.config.SdkPreferences;
import com.priterix.sdk.framework.http.HttpCallBack;
import com.priterix.sdk.framework.interfaces.ResultCallback;
import com.priterix.sdk.framework.interfaces.ResultCallback2;
import com.priterix.sdk.framework.interfaces.SdkResultCallback;
import com.priterix.sdk.framework.utils.CommonUtil;
import com.priterix.sdk.framework.utils.LogUtil;
import com.priterix.sdk.framework.web.SdkWebManager;
import com.priterix.sdk.s.core.interfaces.SdkInterface;

import java.util.HashMap;

public class SdkManager implements SdkInterface {
	/**
	 * Static and shared by all callers. hideFloat posts only while this is true, and within this
	 * class it is only ever assigned false.
	 */
	public static boolean loggedIn = false;
	Context context;
	com.priterix.sdk.confuse.manager.SdkManager core;
	public static SdkManager instance;
	private static byte[] lock = new byte[0];
    private ApiClient requester;
    private ResponseParser parser;
	
	
	private SdkManager() {
	}
	
	@Override
	public void init(Context context, String gameId, ResultCallback callback) {
		this.context = context;
		// A new core is created on every init call, so a second init replaces the core along with
		// any callbacks registered on the old one.
		this.core = new com.priterix.sdk.confuse.manager.SdkManager(context);
		this.core.init(context, gameId, callback);
		
        requester = new ApiClient(this.context);
        parser = new ResponseParser(this.context);
	}
	
	@Override
	public void onPause() {
		this.core.onPause();
	}

	@Override
	public void onResume() {
		this.core.onResume();
	}

	@Override
	public void onStop() {
		this.core.onStop();
	}
	
	@Override
	public void setUserLogoutCallback(final SdkResultCallback callback) {
		// Before forwarding, the wrapper clears the stored token and user name with "" and resets
		// loggedIn, so the game's callback already sees the logged-out state. Uid and role fields
		// stay stored.
		SdkResultCallback logoutCallback = new SdkResultCallback() {
			@Override
			public void onSuccess(Bundle bld) {
				System.out.println("sdkcore-setUserLogoutCallback");
				GameConfig.setUserToken(context, "");
				GameConfig.setUserName(context, "");
				loggedIn = false;
				callback.onSuccess(bld);
			}

			@Override
			public void onFail(String msg) {
				callback.onFail(msg);
			}

			@Override
			public void onCancel(String msg) {
				callback.onCancel(msg);
			}
		};
		core.setUserLogoutCallback(logoutCallback);
	}
	
	@Override
	public void setUserSwitchCallback(SdkResultCallback callback) {
		core.setUserSwitchCallback(callback);
	}
	
	@Override
	public void submitRoleInfo(HashMap<String, String> params) {
		core.submitRoleInfo(params);
	}
	
	@Override
	public void userExit(final Context context, final SdkResultCallback callback) {
		// The float is hidden before the exit flow and shown again on fail or cancel, so a
		// declined exit restores it.
		hideFloat(context);
		core.userExit(context, new SdkResultCallback() {
			@Override
			public void onSuccess(Bundle bld) {
				loggedIn = false;
				callback.onSuccess(bld);
			}
			
			@Override
			public void onFail(String msg) {
				showFloat(context);
				callback.onFail(msg);
			}

			@Override
			public void onCancel(String msg) {
				showFloat(context);
				callback.onCancel(msg);
			}
		});
	}

	@Override
	public void userLogin(final Context context, final SdkResultCallback callback) {
		hideFloat(context);
		core.userLogin(context, new LoginCallback(this, callback, context));
	}
	
	@Override
	public void userLogout() {
		this.core.userLogout();
	}

	@Override
	public void userPay(final Context context, final PlayInfoBean playInfo, final SdkResultCallback callback) {
		this.hideFloat(context);
		// PayCallback receives the real-name result, so even with pay auth off the payment passes
		// through it, with an empty Bundle.
		checkRealName(new PayCallback(this, context, playInfo, callback));
	}
	
	@Override
	public void userSwitch(Context context, SdkResultCallback callback) {
		hideFloat(context);
		core.userSwitch(context, new SwitchCallback(this, callback, context));
	}
	
	
	public static SdkManager getInstance() {
		// The check outside the lock skips locking after the first call. The second check inside
		// the lock stops two threads from both creating an instance.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new SdkManager();
				}
			}
		}
		return instance;
	}
	
	public void refreshFloat() {
		this.core.showAccountDialog(context);
	}
	
	public void showFloat(final Context context) {
		LogUtil.log(SdkManager.class.getName(), "showFloat");
		// Posted to the main looper, so it may be called from any thread; it runs after the
		// current message rather than at once.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				core.showFloat(context);
			}
		});
	}
	
	public void hideFloat(final Context context) {
		LogUtil.log(SdkManager.class.getName(), "hideFloat");
		// Skipped entirely before login, so a hide requested while loggedIn is false is not queued
		// for later.
		if (loggedIn) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					core.hideFloat(context);
				}
			});
		}
	}
	

	
	public void authenticate(final Context context, final boolean flag, final ResultCallback2 callback) {
		ResultCallback2 statusCallback = new ResultCallback2() {
			@Override
			public void onSuccess(Bundle bld) {
				// When already authenticated, the query's bundle, holding isAuth and authAge, goes
				// straight to the caller.
				if (bld.getBoolean("isAuth")) {
					callback.onSuccess(bld);
				} else {
					if (TextUtils.isEmpty(ServerConfig.nameAuthUrl)) {
						// With no auth URL configured, a toast is shown and the caller gets the
						// same message as a failure.
						String msg = CommonUtil.getStringByName("gameshaires_tips_url_not_exit", context);
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
						callback.onFail(msg);
					} else {
						// flag is passed to the web dialog unchanged. After the page reports
						// success, the status is queried again, and that result goes directly to
						// the caller whether or not isAuth is now true, so the caller must check
						// isAuth itself.
						SdkWebManager.showSdkWebDialog(context, ServerConfig.nameAuthUrl, flag, true, new ResultCallback() {
							@Override
							public void onSuccess() {
								queryAuthInfo(callback);
							}

							@Override
							public void onFail(String msg) {
								callback.onFail(msg);
							}
						});
					}
				}
			}

			@Override
			public void onFail(String msg) {
				callback.onFail(msg);
			}
		};
		queryAuthInfo(statusCallback);
	}
	
	public void queryAuthInfo(final ResultCallback2 callback) {
		// The uid is read before the request, so results are stored under the user who was current
		// when the query started, even if the user changes before the response arrives.
		final String userId = GameConfig.getUserId(context);
        // Three stages can fail: the HTTP request, the response envelope and the real-name
        // payload. Each failure forwards only its message, and error codes are dropped.
        requester.submitIdConfirm(new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                parser.parseHttpResponse(response, new HttpCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        parser.parseRealNameInfo(response, new ResultCallback2() {
                            @Override
                            public void onSuccess(Bundle bundle) {
                                // Absent keys read as false or 0. Example: hasNameAuth true and
                                // age 20 store auth_<uid> as true and age_<uid> as 20, and the
                                // caller gets isAuth true and authAge 20; the adult and guard
                                // flags are only stored.
                                boolean isAuth = bundle.getBoolean("hasNameAuth");
                                boolean isAdult = bundle.getBoolean("isAdult");
                                int age = bundle.getInt("age");
                                boolean hasGuard = bundle.getBoolean("hasGuard");

                                GameConfig.setUserAuth(context, userId, isAuth);
                                GameConfig.setUserAdult(context, userId, isAdult);
                                GameConfig.setUserAge(context, userId, age);
                                GameConfig.setUserGuard(context, userId, hasGuard);

                                Bundle result = new Bundle();
                                result.putBoolean("isAuth", isAuth);
                                result.putInt("authAge", age);
                                callback.onSuccess(result);
                            }

                            @Override
                            public void onFail(String message) {
                                callback.onFail(message);
                            }
                        });
                        
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        callback.onFail(errorMessage);
                    }
                });
            }
            
            @Override
            public void onFail(int errorCode, String errorMessage) {
                callback.onFail(errorMessage);
            }
        });
	}
	
	private void checkRealName(final ResultCallback2 callback) {
		boolean payAuth = SdkPreferences.isPayAuth(context);
		// With pay auth off, the callback succeeds at once with an empty Bundle and no network
		// call. Otherwise authenticate runs with the no-auth-close switch as its flag.
		if (payAuth) {
			boolean isClose = SdkPreferences.isNoAuthClose(context);
			authenticate(context, isClose, callback);
		} else {
			callback.onSuccess(new Bundle());
		}
	}
	
}
