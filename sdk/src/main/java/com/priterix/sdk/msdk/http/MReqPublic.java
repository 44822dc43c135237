/*
 * Static entry points for one-off signed HTTP calls: login is passed to a new RequestSender, while
 * requestFree signs any parameter map and sends it to any URL with no loading indicator.
 */
package com.priterix.sdk.msdk.http;

import android.content.Context;

import com.priterix.sdk.framework.http.HttpCallBack;
import com.priterix.sdk.framework.http.HttpClient;
import com.priterix.sdk.framework.http.HttpRequestParams;
import com.priterix.sdk.framework.utils.RequestUtil;
import com.priterix.sdk.mobile.utils.LogUtil;

import java.util.HashMap;

/**
 *  普通请求工具类
 * 
 */
public class MReqPublic {
 
	
	/**
	 * 登录
	 * @param context
	 * @param partnerLoginData
	 * @param httpCallBack
	 * @param isShowLoading
	 */
	public static void mLogin(Context context,String partnerLoginData,final HttpCallBack httpCallBack,boolean isShowLoading) {
		// A new RequestSender, and with it a new HttpClient, is built on every call, so nothing is
		// kept between logins.
		new RequestSender(context).login(partnerLoginData, httpCallBack, isShowLoading);
	}
	
	
	/**
	 * 平台公用，只是接口不同
	 */
	public static void requestFree(Context context ,String sendType ,String url , HashMap<String, String> params ,HttpCallBack httpCallBack )
	{
		HttpRequestParams hrp = new HttpRequestParams();
		hrp.setUrl(url) ;
    	hrp.setParams(RequestUtil.signParams(context, params));
    	hrp.setShowLoading(false);
    	hrp.setLoadingMessage("");
		HttpClient hc = new HttpClient(context);
		hc.setDebugEnabled(LogUtil.enabled);
        // Only the exact string "POST" selects post; any other value, including null or lowercase
        // "post", goes to get.
        if ("POST".equals(sendType)) {
            hc.post(hrp, httpCallBack);
        } else {
            hc.get(hrp, httpCallBack);
        }
	}
	
}
