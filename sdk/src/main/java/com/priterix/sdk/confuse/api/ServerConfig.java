/*
 * Holds the server addresses the SDK uses as mutable static strings. They start empty, except
 * sdkRunUrl, which has a built-in value, and agreementUrl, which starts null; they are filled from
 * a downloaded configuration. loadApiConfig reads the user, smsCode and order sections of the api
 * object plus its currech entry, and loadSideBarConfig reads sideBar and play. A key replaces a
 * field only when it is present and non-empty, so a partial config changes only what it lists and
 * a repeated load keeps earlier values. ApiClient reads these fields at send time, so loading must
 * happen before requests are made.
 */
package com.priterix.sdk.confuse.api;

import android.os.Build;
import android.text.TextUtils;

import com.priterix.sdk.confuse.util.Logger;
import com.priterix.sdk.framework.utils.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http server 的接口地址
 */
public class ServerConfig {
	/**
	 * 实名认证页面
	 */
	public static String nameAuthUrl = "";
	/**
	 * 用户验证页面
	 */
	public static String userVerifiedUrl = "";
	/**
	 * 超级VIP页面
	 */
	public static String superVipUrl = "";
	/**
	 * 协议页面地址
	 */
	public static String agreementUrl;

	public static String spareUrlE = "";
	public static String spareUrlF="";
	// ==============================用户中心路由===================================
	/**
	 * 获取用户名接口
	 */
	public static String getUnameUrl = "";
	/**
	 * 登录界面的路由
	 */
	public static String loginUrl = "";
	/**
	 * 手机快速登录的接口
	 */
	public static String mobileQuickLoginUrl = "";
	/**
	 * 登录界面的路由(token登陆)
	 */
	public static String accessTokenLoginUrl = "";

	/**
	 * 登录界面的路由(子账号登录)
	 */
	public static String subLoginUrl = "";
	/**
	 * 主账号添加子账号的接口
	 */
	public static String addSubUrl = "";
	/*
	 * 注册界面的账号路由
	 */
	public static String regAccountUrl = "";
	/*
	 * 手机注册界面的路由
	 */
	public static String regMobileUrl = "";
	/*
	 * 获取手机验证码路由
	 */
	public static String mobileCodeUrl = "";
	/*
	 * 找回密码前校验用户的路由
	 */
	public static String findPwdVerifyUserUrl = "";
	/*
	 * 找回密码的路由
	 */
	public static String findPwdUrl = "";
	/*
	 * 身份证验证路由
	 */
	public static String idConfirmInfoUrl = "";

	/**
	 * 请求查询用户防沉迷验证接口
	 */
	public static String guardConfirmInfoUrl = "";

	// ==============================支付中心路由===================================
	/*
	 * 请求创建订单
	 */
	public static String createOrderUrl = "";
	/*
	 * 请求查询订单
	 */
	public static String queryOrderUrl = "";

	/*
	 * currech 接口
	 */
	public static String currechUrl = "";
	/*
	 * 直接进入游戏页面接口
	 */
	public static String goToPlayUrl = "";
	// ==============================侧边栏路由===================================
	/*
	 * 侧边栏配置路由
	 */
	public static String sidebarUrl = "";

	/**
	 * Sidebar page addresses, set by loadSideBarConfig.
	 */
	public static String userCenterUrl = "";
	public static String msgUrl = "";
	public static String gameGiftUrl = "";
	public static String gameCenterUrl = "";
	public static String customerServiceUrl = "";
	public static String spareUrlY = "";
	public static String helpUrl = "";

	/* SDK数据统计 */
	public static String sdkRunUrl = "https://stats.example/api/v1/sdkRun/index";

	/**
	 * Does nothing for a null json or one without an api entry. The user and smsCode sections are
	 * read with getJSONObject, which throws JSONException when an entry is not an object. order
	 * goes through JsonHelper, and currech is a string read directly from api.
	 */
	public static void loadApiConfig(JSONObject json) throws JSONException {
		if (json != null && json.has("api")) {
			JSONObject api = JsonHelper.getJsonObject(json, "api");
			if (api.has("user")) {
				JSONObject user = api.getJSONObject("user");
				loginUrl = getUrlOrDefault(user, "login", loginUrl);
				accessTokenLoginUrl = getUrlOrDefault(user, "accessTokenLogin", accessTokenLoginUrl);
				subLoginUrl = getUrlOrDefault(user, "subLogin", subLoginUrl);
				addSubUrl = getUrlOrDefault(user, "addSub", addSubUrl);
				mobileQuickLoginUrl = getUrlOrDefault(user, "mobileQuickLogin", mobileQuickLoginUrl);
				regAccountUrl = getUrlOrDefault(user, "regAccount", regAccountUrl);
				regMobileUrl = getUrlOrDefault(user, "regMobile", regMobileUrl);
				getUnameUrl = getUrlOrDefault(user, "getUname", getUnameUrl);
				findPwdUrl = getUrlOrDefault(user, "findPwd", findPwdUrl);
				findPwdVerifyUserUrl = getUrlOrDefault(user, "findPwdVerifyUser", findPwdVerifyUserUrl);
				idConfirmInfoUrl = getUrlOrDefault(user, "idConfirmInfo", idConfirmInfoUrl);
				guardConfirmInfoUrl = getUrlOrDefault(user, "guardConfirmInfo", guardConfirmInfoUrl);
			}
			if (api.has("smsCode")) {
				JSONObject smsCode = api.getJSONObject("smsCode");
				mobileCodeUrl = getUrlOrDefault(smsCode, "mobileCode", mobileCodeUrl);
			}
			if (api.has("order")) {
				JSONObject order = JsonHelper.getJsonObject(api, "order");
				createOrderUrl = getUrlOrDefault(order, "createOrder", createOrderUrl);
				queryOrderUrl = getUrlOrDefault(order, "queryOrder", queryOrderUrl);

			}
			if (api.has("currech")) {
				currechUrl = getUrlOrDefault(api, "currech", currechUrl);
			}
		}
	}

	/**
	 * Reads the sidebar page addresses and the play entry from the top level of json.
	 * getJSONObject throws JSONException if either entry is present but not an object.
	 */
	public static void loadSideBarConfig(JSONObject json) throws JSONException {
		if (json.has("sideBar")) {
			JSONObject sideBar = json.getJSONObject("sideBar");
			if (sideBar != null) {
				gameGiftUrl = getUrlOrDefault(sideBar, "gameGift", gameGiftUrl);
				helpUrl = getUrlOrDefault(sideBar, "help", helpUrl);
				userCenterUrl = getUrlOrDefault(sideBar, "userCenter", userCenterUrl);
				msgUrl = getUrlOrDefault(sideBar, "msg", msgUrl);
				customerServiceUrl = getUrlOrDefault(sideBar, "customerService", customerServiceUrl);
				gameCenterUrl = getUrlOrDefault(sideBar, "gameCenter", gameCenterUrl);
				userVerifiedUrl = getUrlOrDefault(sideBar, "userVerified", userVerifiedUrl);
				nameAuthUrl = getUrlOrDefault(sideBar, "nameAuth", nameAuthUrl);
				superVipUrl = getUrlOrDefault(sideBar, "superVip", superVipUrl);
				agreementUrl = getUrlOrDefault(sideBar, "agreement", agreementUrl);

				sidebarUrl = getUrlOrDefault(sideBar, "sidebar", sidebarUrl);
			}
		}
		if(json.has("play")){
			JSONObject play = json.getJSONObject("play");
			goToPlayUrl= getUrlOrDefault(play, "goToPlay", goToPlayUrl);
		}

	}

	/**
	 * Returns the key's string when obj is non-null and the value is non-empty, and logs the new
	 * address; otherwise it returns defaultValue. For example, a missing or empty login key leaves
	 * loginUrl as it was.
	 */
	private static String getUrlOrDefault(JSONObject obj, String key, String defaultValue) throws JSONException {
		if (obj != null && obj.has(key) && !TextUtils.isEmpty(obj.getString(key))) {
			Logger.logDebug(key + "有更新！新地址：" + obj.getString(key));
			String url = obj.getString(key);
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
				if (url.startsWith("https")) {
					url.replaceFirst("https", "http");
				}
			}
			return url;
		} else {
			return defaultValue;
		}
	}

	static {
		// On API 21 and below, the statistics address uses http instead of https. This runs once,
		// when the class loads, before any configuration is applied.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
			sdkRunUrl = "http://stats.example/api/v1/sdkRun/index";//API 21 及以下直接请求http服务器
		}
	}


}
