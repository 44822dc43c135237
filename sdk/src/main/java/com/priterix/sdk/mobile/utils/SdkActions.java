/*
 * Gathers thin entry points to SDK helpers: opening the customer-service activity, showing web and
 * pay dialogs, looking up parameters and saving user info. The static methods each forward their
 * arguments to one helper, while openCustomerService needs an instance and does work of its own.
 */
package com.priterix.sdk.mobile.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.priterix.sdk.confuse.params.ParamsUtil;
import com.priterix.sdk.confuse.pay.PlayInfoBean;
import com.priterix.sdk.framework.interfaces.ResultCallback;
import com.priterix.sdk.framework.interfaces.SdkResultCallback;
import com.priterix.sdk.framework.user.UserInfoBean;
import com.priterix.sdk.framework.user.UserInfoManager;
import com.priterix.sdk.framework.web.SdkWebManager;
import com.priterix.sdk.m.activity.SdkCustomerServiceActivity;
import com.priterix.sdk.msdk.http.RequestUrlBuilder;

public class SdkActions {
	
	public SdkActions(){
		
	}
	
	/**
	 * 打开客服页面，链接为空时不处理
	 * @param context
	 */
	public void openCustomerService(Context context, String requestJson) {
		// A null or empty URL from the builder ends the call with nothing opened.
		String url=new RequestUrlBuilder().buildUrl(context, requestJson);
		if(TextUtils.isEmpty(url))
			return;
		Intent intent=new Intent(context,SdkCustomerServiceActivity.class);
		// NEW_TASK lets this start the activity from a non-Activity context such as the
		// application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}
	
	/**
	 * 展示设置web弹窗，可选择是可取消、是否回调结果
	 * @param context
	 * @param url
	 * @param cancelable
	 * @param canceledOnTouchOutside
	 */
	public static void showWebDialog(Context context, String url, boolean cancelable, boolean canceledOnTouchOutside,
			ResultCallback resultCallback){
		SdkWebManager.showSdkWebDialog(context, url, cancelable, canceledOnTouchOutside,resultCallback);
	}
	
	/**
	 * 展示支付重定向
	 * @param url
	 */
	public static void showPayDialog(Context context, String url, PlayInfoBean payParams, SdkResultCallback callback){
		SdkWebManager.showSdkPayDialog(context, url, payParams,callback);
	}

	/**
	 * 传入参数名称，查询对应的取值
	 * @param context
	 * @param paramName
	 * @return
	 */
	public static String lookupValue(Context context, String paramName){
		return ParamsUtil.getValue(context, paramName);
	}
	
	/**
	 * 传入参数键与参数名称，查询对应的取值
	 * @param paramname
	 * @return
	 */
	public static String lookupPair(String paramKey, String paramname){
		return ParamsUtil.getPair(paramKey,paramname);
	}

	public static void  saveUserInfo(Context context, UserInfoBean bean){
		// Builds a new UserInfoManager on each call and passes the same context to its save method
		// as well.
		new UserInfoManager(context).saveSubUserToFile(context,bean);
	}
}
