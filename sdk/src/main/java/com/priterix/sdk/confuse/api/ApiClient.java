/*
 * Builds the parameters for the SDK's account, SMS-code, order, statistics and identity requests
 * and sends them through one shared HttpClient. Each public method fills a fresh HashMap with its
 * own fields and adds common values: game identifiers read from GameConfig, a client tag, device
 * identifiers and a Unix timestamp in seconds. It then passes the map to sendRequest. Fields that
 * carry a user name, a mobile number or an MD5-hashed password are usually packed into a JSON
 * object and encrypted into a single uinfo value. sendRequest takes its address from the static
 * fields of ServerConfig, so those must be loaded first, or the call fails at once. The result
 * comes back only through the HttpCallBack that is handed to sendRequest.
 */
package com.priterix.sdk.confuse.api;

import android.content.Context;
import android.text.TextUtils;

import com.priterix.sdk.confuse.pay.PlayInfoBean;
import com.priterix.sdk.confuse.config.GameConfig;
import com.priterix.sdk.confuse.crypto.CipherUtil;
import com.priterix.sdk.confuse.util.Logger;
import com.priterix.sdk.framework.http.HttpCallBack;
import com.priterix.sdk.framework.http.HttpClient;
import com.priterix.sdk.framework.http.HttpRequestParams;
import com.priterix.sdk.framework.user.UserInfoBean;
import com.priterix.sdk.framework.utils.CommonUtil;
import com.priterix.sdk.framework.utils.RequestUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 业务接口请求类
 */
public class ApiClient {

	/**
	 * Used for every configuration lookup, device-id read and encryption call, and to build the
	 * HTTP client; it is held for the life of this object.
	 */
	private Context context;

	/**
	 * One client shared by all requests of this instance; sendRequest updates its debug flag
	 * before each send.
	 */
	private HttpClient httpEngine;

	public ApiClient(Context context) {
		this.context = context;
		httpEngine = new HttpClient(context);
	}

	/**
	 * Logs in with a name and password. The password is MD5-hashed and encrypted with the name
	 * into uinfo. If hashing or encryption throws, the error is only logged and the request is
	 * still sent without uinfo. An empty loadingMsg is replaced by the string resource
	 * gameshaires_tips_waiting.
	 */
	public void login(String uname, String pwd, HttpCallBack callBack, boolean isShowLoading, String loadingMsg) {
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			JSONObject info = new JSONObject();
			info.put("uname", uname);
			// Only the MD5 digest of the password goes into the encrypted payload, not the text
			// the user typed.
			info.put("password", CommonUtil.Md5(pwd));

			String uinfo = CipherUtil.encrypt(context, info.toString());

			params.put("uinfo", uinfo);
		} catch (Exception e) {
			Logger.logInfo("登录加密出错");
			e.printStackTrace();
		}

		String tip = TextUtils.isEmpty(loadingMsg) ? CommonUtil.getStringByName("gameshaires_tips_waiting", context) : loadingMsg;
		params.put("client", "android");
		params.put("client_id", CommonUtil.getPhoneIMEI(context));
		// Current time in whole seconds, truncated by integer division; for example, 12345678 ms
		// becomes "12345". Every request in this class sends this field.
		params.put("tm", "" + System.currentTimeMillis() / 1000);
		params.put("gid", GameConfig.getGameId(context));
		params.put("pid", GameConfig.getGamePid(context));
		params.put("mid", GameConfig.getGameMid(context));
		params.put("p_mid", GameConfig.getGamePMid(context));

		params.put("device_id", CommonUtil.getMobileDevId(context));
		sendRequest("POST", ServerConfig.loginUrl, params, isShowLoading, tip, callBack);
	}

	/**
	 * Logs in with a mobile number and an SMS code. Only the mobile number is encrypted into
	 * uinfo; the code is sent as a plain field. Unlike login, loadingMsg is passed through
	 * unchanged, so an empty message is not replaced by the default tip.
	 */
	public void mobileQuickLogin(String mobile, String code, HttpCallBack callBack, boolean isShowLoading, String loadingMsg) {
		HashMap<String, String> params = new HashMap<String, String>();

		JSONObject info = new JSONObject();
		try {
			info.put("mobile", mobile);
			String uinfo = CipherUtil.encrypt(context, info.toString());
			params.put("uinfo", uinfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("code", code);

		params.put("client", "android");
		params.put("client_id", CommonUtil.getPhoneIMEI(context));
		params.put("tm", "" + System.currentTimeMillis() / 1000);
		params.put("gid", GameConfig.getGameId(context));
		params.put("pid", GameConfig.getGamePid(context));
		params.put("mid", GameConfig.getGameMid(context));
		params.put("p_mid", GameConfig.getGamePMid(context));

		params.put("device_id", CommonUtil.getMobileDevId(context));
		sendRequest("POST", ServerConfig.mobileQuickLoginUrl, params, isShowLoading, loadingMsg, callBack);
	}

	/**
	 * 子账号登录
	 * 
	 * @param userInfo
	 * @param callBack
	 */
	public void subLogin(UserInfoBean userInfo, HttpCallBack callBack) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("client", "android");
		params.put("client_id", CommonUtil.getPhoneIMEI(context));
		params.put("tm", "" + System.currentTimeMillis() / 1000);
		params.put("gid", GameConfig.getGameId(context));
		params.put("pid", GameConfig.getGamePid(context));
		params.put("p_mid", GameConfig.getGamePMid(context));
		params.put("mid", GameConfig.getGameMid(context));
		// The sub-account's name and token are sent as plain fields, without uinfo or device_id,
		// and no loading view is requested.
		params.put("uname", userInfo.getUname());
		params.put("access_token", userInfo.getAccess_token());

		sendRequest("POST", ServerConfig.subLoginUrl, params, false, "", callBack);
	}

	/**
	 * Logs in again with a saved token. uname and vname are encrypted into uinfo, while
	 * access_token is sent as a plain field.
	 */
	public void accessTokenLogin(String uname, String vname, String accessToken, HttpCallBack callBack, boolean isShowLoading, String loadingMsg) {
		HashMap<String, String> params = new HashMap<String, String>();
		JSONObject info = new JSONObject();
		try {
			info.put("uname", uname);
			info.put("vname", vname);

			String uinfo = CipherUtil.encrypt(context, info.toString());
			params.put("uinfo", uinfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("access_token", accessToken);
		params.put("client", "android");
		params.put("client_id", CommonUtil.getPhoneIMEI(context));
		params.put("tm", "" + System.currentTimeMillis() / 1000);
		params.put("gid", GameConfig.getGameId(context));
		params.put("pid", GameConfig.getGamePid(context));
		params.put("mid", GameConfig.getGameMid(context));
		params.put("p_mid", GameConfig.getGamePMid(context));
		params.put("device_id", CommonUtil.getMobileDevId(context));

		sendRequest("POST", ServerConfig.accessTokenLoginUrl, params, isShowLoading, loadingMsg, callBack);
	}

	/**
	 * Registers with a name and password, which are packed into encrypted uinfo the same way login
	 * packs them; the loading message is always empty.
	 */
	public void registerAccount(String userName, String pwd, HttpCallBack callBack, boolean isShowLoading) {
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			JSONObject info = new JSONObject();
			info.put("uname", userName);
			info.put("password", CommonUtil.Md5(pwd));

			String uinfo = CipherUtil.encrypt(context, info.toString());
			params.put("uinfo", uinfo);
		} catch (Exception e) {
			e.printStackTrace();
		}

		params.put("client", "android");
		params.put("client_id", CommonUtil.getPhoneIMEI(context));
		params.put("tm", "" + System.currentTimeMillis() / 1000);
		params.put("gid", GameConfig.getGameId(context));
		params.put("pid", GameConfig.getGamePid(context));
		params.put("mid", GameConfig.getGameMid(context));
		params.put("p_mid", GameConfig.getGamePMid(context));

		params.put("device_id", CommonUtil.getMobileDevId(context));

		sendRequest("POST", ServerConfig.regAccountUrl, params, isShowLoading, "", callBack);
	}

	/**
	 * 主账号添加子账号
	 * 
	 * @param userInfo
	 * @param callBack
	 */
	public void addSub(UserInfoBean userInfo, HttpCallBack callBack) {
		// Unlike the other account calls, the name, the MD5 of the password and the phone are sent
		// as plain fields rather than inside uinfo.
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("client", "android");
		params.put("client_id", CommonUtil.getPhoneIMEI(context));
		params.put("tm", "" + System.currentTimeMillis() / 1000);
		params.put("gid", GameConfig.getGameId(context));
		params.put("pid", GameConfig.getGamePid(context));
		params.put("p_mid", GameConfig.getGamePMid(context));
		params.put("mid", GameConfig.getGameMid(context));
		params.put("uname", userInfo.getUname());
		params.put("password", CommonUtil.Md5(userInfo.getPwd()));
		params.put("mobile", userInfo.getPhone());

		sendRequest("POST", ServerConfig.addSubUrl, params, false, "", callBack);
	}

	/**
	 * Registers with a mobile number, password and SMS code. The mobile number and the MD5 of the
	 * password go into uinfo, and the code stays plain.
	 */
	public void registerMobile(String mobile, String password, String code, HttpCallBack callBack, boolean isShowLoading) {
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			JSONObject info = new JSONObject();
			info.put("mobile", mobile);
			info.put("password", CommonUtil.Md5(password));

			String uinfo = CipherUtil.encrypt(context, info.toString());

			params.put("uinfo", uinfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("code", code);

		params.put("client", "android");
		params.put("client_id", CommonUtil.getPhoneIMEI(context));
		params.put("tm", "" + System.currentTimeMillis() / 1000);
		params.put("gid", GameConfig.getGameId(context));
		params.put("pid", GameConfig.getGamePid(context));
		params.put("mid", GameConfig.getGameMid(context));
		params.put("p_mid", GameConfig.getGamePMid(context));
		params.put("device_id", CommonUtil.getMobileDevId(context));

		sendRequest("POST", ServerConfig.regMobileUrl, params, isShowLoading, "", callBack);
	}

	/**
	 * Asks the server to send an SMS code. type is forwarded as given, and findPwd later sends the
	 * fixed type findpwd with its code. This request carries no client_id or p_mid, and it uses a
	 * fixed loading text.
	 */
	public void requestMobileCode(String mobile, String type, HttpCallBack callBack, boolean isShowLoading) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("type", type);

		params.put("client", "android");
		params.put("tm", "" + System.currentTimeMillis() / 1000);
		params.put("gid", GameConfig.getGameId(context));
		params.put("pid", GameConfig.getGamePid(context));
		params.put("mid", GameConfig.getGameMid(context));
		params.put("device_id", CommonUtil.getMobileDevId(context));

		String loadingMsg = "获取验证码";

		sendRequest("POST", ServerConfig.mobileCodeUrl, params, isShowLoading, loadingMsg, callBack);
	}

	/**
	 * Creates a payment order. The amount, goods, order, role and server fields are copied as
	 * strings from PlayInfoBean. access_token is the token stored in GameConfig, not a value
	 * supplied by the caller.
	 */
	public void createOrder(PlayInfoBean playInfo, HttpCallBack callBack, boolean isShowLoading) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("amt", playInfo.getMoney());

		params.put("goods_name", playInfo.getOrderName());
		params.put("game_order_no", playInfo.getOrderNo());
		params.put("game_ext", playInfo.getOrderExt());
		params.put("role_id", playInfo.getRoleId());
		params.put("role_name", playInfo.getRoleName());
		params.put("role_level", playInfo.getRoleLevel());
		params.put("server_id", playInfo.getServerId());
		params.put("server_name", playInfo.getServerName());
		params.put("access_token", GameConfig.getUserToken(context));
		params.put("sdk_ver", GameConfig.getSdkVersion(context));
		params.put("client", "android");
		params.put("client_id", CommonUtil.getPhoneIMEI(context));
		params.put("tm", "" + System.currentTimeMillis() / 1000);
		params.put("gid", GameConfig.getGameId(context));
		params.put("pid", GameConfig.getGamePid(context));
		params.put("mid", GameConfig.getGameMid(context));
		params.put("p_mid", GameConfig.getGamePMid(context));
		params.put("device_id", CommonUtil.getMobileDevId(context));

		sendRequest("POST", ServerConfig.createOrderUrl, params, isShowLoading, "", callBack);
	}

	/**
	 * Reports one action name to the statistics address. That address has a built-in default in
	 * ServerConfig, so this call does not depend on the loaded configuration. The outcome is only
	 * printed to standard output, and no loading view is requested.
	 */
	public void reportAction(final String action) {
		HashMap<String, String> params = new HashMap<String, String>();
		// run_id is read from GameConfig on each call, so reports made with the same stored value
		// share it.
		params.put("run_id", GameConfig.getSdkRunID(context));
		params.put("action", action);
		params.put("sdk_ver", GameConfig.getSdkVersion(context));
		params.put("tm", "" + System.currentTimeMillis() / 1000);
		params.put("gid", GameConfig.getGameId(context));
		params.put("pid", GameConfig.getGamePid(context));
		params.put("mid", GameConfig.getGameMid(context));
		params.put("p_mid", GameConfig.getGamePMid(context));
		params.put("device_id", CommonUtil.getMobileDevId(context));

		sendRequest("POST", ServerConfig.sdkRunUrl, params, false, "submit", new HttpCallBack() {

			@Override
			public void onSuccess(String jsonStr) {
				System.out.println(action + "提交成功");
			}

			@Override
			public void onFail(int errorCode, String errorInfo) {
				System.out.println(action + "提交失败");
			}
		});
	}

	/**
	 * Requests a user name using only the game id, pid and device id; it sends no mid, p_mid or
	 * client_id.
	 */
	public void getUname(HttpCallBack callBack, boolean isShowLoading) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tm", "" + System.currentTimeMillis() / 1000);
		params.put("gid", GameConfig.getGameId(context));
		params.put("pid", GameConfig.getGamePid(context));
		params.put("device_id", CommonUtil.getMobileDevId(context));
		params.put("client", "android");

		sendRequest("POST", ServerConfig.getUnameUrl, params, isShowLoading, "", callBack);
	}

	/* ==========================找回密码相关的 start===================== */
	public void findPwdVerifyUser(String uname, HttpCallBack callBack) {
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("gid", GameConfig.getGameId(context));
		params.put("pid", GameConfig.getGamePid(context));
		params.put("p_mid", GameConfig.getGamePMid(context));
		params.put("mid", GameConfig.getGameMid(context));
		params.put("uname", uname);
		params.put("client", "android");
		params.put("tm", "" + System.currentTimeMillis() / 1000);

		sendRequest("POST", ServerConfig.findPwdVerifyUserUrl, params, false, "", callBack);
	}

	/**
	 * Second step of password recovery: sends the mobile number, the name, the MD5 of the new
	 * password and the SMS code, tagged with the fixed type findpwd.
	 */
	public void findPwd(String mobile, String uname, String newPwd, String verifyCode, HttpCallBack callBack, boolean isShowLoading) {
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("gid", GameConfig.getGameId(context));
		params.put("pid", GameConfig.getGamePid(context));
		params.put("mid", GameConfig.getGameMid(context));
		params.put("tm", "" + System.currentTimeMillis() / 1000);
		params.put("uname", uname);
		params.put("mobile", mobile);
		params.put("new_pwd", CommonUtil.Md5(newPwd));
		params.put("code", verifyCode);
		params.put("type", "findpwd");
		params.put("client", "android");

		sendRequest("POST", ServerConfig.findPwdUrl, params, isShowLoading, "", callBack);
	}

	/* ==========================找回密码相关的 end===================== */



	public void submitIdConfirm(HttpCallBack callBack) {

		// Sends the stored user name and token to the identity-confirmation address. Both values
		// come from GameConfig, not from arguments.
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("access_token", GameConfig.getUserToken(context));
		params.put("client", "android");
		params.put("uname", GameConfig.getUserName(context));
		params.put("tm", "" + System.currentTimeMillis() / 1000);
		params.put("gid", GameConfig.getGameId(context));
		params.put("pid", GameConfig.getGamePid(context));

		sendRequest("POST", ServerConfig.idConfirmInfoUrl, params, false, "", callBack);
	}



	/**
	 * Common send path for every request. An empty url fails synchronously through the callback
	 * with code 404; every ServerConfig address except sdkRunUrl starts empty until it is loaded.
	 * Otherwise the map is signed by RequestUtil, wrapped with the loading settings and sent by
	 * GET only when method is exactly "GET", and by POST in every other case. All callers here
	 * pass "POST".
	 */
	private void sendRequest(String method, String url, HashMap<String, String> params, boolean isShowLoading, String loadingMsg, HttpCallBack callBack) {
		if (TextUtils.isEmpty(url)) {

			// This 404 is produced locally and does not come from a server response.
			callBack.onFail(404, "url为空");
			return;
		}
		HttpRequestParams requestParams = new HttpRequestParams();

		requestParams.setUrl(url);
		requestParams.setParams(RequestUtil.signParams(context, params));
		requestParams.setShowLoading(isShowLoading);
		requestParams.setLoadingMessage(loadingMsg);
		// Debug output follows Logger.enabled as read at each call, so a change to that flag takes
		// effect on the next request.
		httpEngine.setDebugEnabled(Logger.enabled);
		if ("GET".equals(method)) {
			httpEngine.get(requestParams, callBack);
		} else {
			httpEngine.post(requestParams, callBack);
		}
	}

}
