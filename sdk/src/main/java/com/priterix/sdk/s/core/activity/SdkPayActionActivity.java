/*
 * Activity that receives "pay_type" and "pay_data_string" extras and turns a returned activity
 * result into success or failure on the static PayDialog.resultCallback. For "pay_upomp" the
 * "pay_result" extra decides the outcome. For other types only a "resultCode" of "success" counts
 * as success. Each notification finishes this activity before calling back.
 */
package com.priterix.sdk.s.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.priterix.sdk.confuse.pay.PayDialog;
import com.priterix.sdk.confuse.util.Logger;
import com.priterix.sdk.framework.interfaces.SdkResultCallback;

/**
 * SDK内使用的代理Activity，按支付类型处理支付结果并通知支付回调。
 */
public class SdkPayActionActivity extends Activity {

	private String payType;

	private Bundle extras;

	private String payData;

	/**
	 * Only what == 1 calls queryPayResult; onCreate posts 1 for "pay_upomp" and 2 or 3 for the
	 * other two types, which reach this method without any action.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 1) {
				queryPayResult(payData);
			}

		}

	};

	private void logPayInfo(String msg) {
		Logger.logWarn("--->PayActivity:\n" + msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("onActivityResult-->requestCode:" + requestCode + "--->resultCode:" + resultCode
				+ "--->data" + data);
		logPayInfo("onActivityResult-->requestCode:" + requestCode + "--->resultCode:" + resultCode + "--->data"
				+ data);
		// A null intent returns at once, so no callback fires and super is not called.
		if (data == null)
			return;
		Bundle extras = data.getExtras();
		logPayInfo(String.valueOf(extras));
		if (extras != null) {
			// Matching is case-insensitive; a value other than success, fail or cancel notifies
			// nothing.
			if ("pay_upomp".equals(payType)) {
				String payResult = extras.getString("pay_result");
				if ("success".equalsIgnoreCase(payResult)) {
					notifySuccess();
				} else if ("fail".equalsIgnoreCase(payResult)) {
					finish();
					notifyFailure("支付失败");
				} else if ("cancel".equalsIgnoreCase(payResult)) {
					notifyFailure("支付取消");
				}
			} else {

				// A missing, empty or other resultCode is reported as "支付失败".
				String payResultCode = extras.getString("resultCode");
				if(!TextUtils.isEmpty(payResultCode)&&payResultCode.equalsIgnoreCase("success")){
					notifySuccess();	
				}else{
					notifyFailure("支付失败");
				}

			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		extras = this.getIntent().getExtras();

		if (extras != null) {
			payType = extras.getString("pay_type");
			payData = extras.getString("pay_data_string");
			logPayInfo("payType=" + payType + "\npayDataString=" + payData);
		} else {
			notifyFailure("支付失败，获取支付信息失败");
		}
		// Each branch posts its message 200 ms later; an unknown or missing type posts nothing.
		if ("pay_upomp".equals(payType)) {
			// 走银联
			handler.sendEmptyMessageDelayed(1, 200);
		} else if ("pay_wx_wft".equals(payType)) {
			// 走威付通微信
			handler.sendEmptyMessageDelayed(2, 200);
		} else if ("pay_alipay_wft".equals(payType)) {
			// 走威付通支付宝
			handler.sendEmptyMessageDelayed(3, 200);
		}

	}

	private void queryPayResult(String playData) {
	}

	/**
	 * 支付失败
	 */
	private void notifyFailure(String s) {
		// When no callback is registered, the outcome is only logged.
		finish();
		SdkResultCallback payCallBack = PayDialog.resultCallback;
		if (payCallBack != null) {
			payCallBack.onFail(s);
		} else {
			logPayInfo("PlayWebDialog.payCallBack is null");
		}
	}

	/**
	 * 支付成功
	 */
	private void notifySuccess() {
		finish();
		SdkResultCallback payCallBack = PayDialog.resultCallback;
		if (payCallBack != null) {
			// Success carries an empty Bundle.
			payCallBack.onSuccess(new Bundle());
		} else {
			logPayInfo("PlayWebDialog.payCallBack is null");
		}
	}
}
