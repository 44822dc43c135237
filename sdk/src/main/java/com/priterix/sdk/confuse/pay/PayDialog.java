/*
 * Shows a payment web page inside a dialog and turns the page's JavaScript signals into results
 * for the caller's SdkResultCallback. onCreate builds the view, wires two button strips, installs
 * web clients that report through webCallback, registers PayJsInterface and loads the URL. Page
 * loading drives the loading dialog, and the payment dialog itself is shown when a page finishes
 * loading. Results from the script, and from confirming the exit prompt, go through sendResult,
 * which posts a code to handler; handler stops loading, dismisses the dialog and dispatches 0 as
 * fail, 1 as success, 2 as cancel and 3 as a log line only. The callback is held in a static
 * field, so every instance reports to the most recently constructed dialog's callback.
 */
package com.priterix.sdk.confuse.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priterix.sdk.confuse.dialog.ConfirmDialog;
import com.priterix.sdk.framework.interfaces.SdkResultCallback;
import com.priterix.sdk.framework.utils.CommonUtil;
import com.priterix.sdk.framework.utils.LogUtil;
import com.priterix.sdk.framework.utils.ToastUtil;
import com.priterix.sdk.framework.view.loading.LoadingDialog;
import com.priterix.sdk.framework.web.SdkWebCallback;
import com.priterix.sdk.framework.web.plugs.SdkWebChromeClient;
import com.priterix.sdk.framework.web.plugs.SdkWebJsInterface;
import com.priterix.sdk.framework.web.plugs.SdkWebveiwClient;
import com.priterix.sdk.framework.web.webview.WebViewBase;

/**
 * 支付对话框
 * 
 * 
 */
public class PayDialog extends Dialog {

	// 上下文对象
	private Context context;
	// 游戏方的支付回调
	public static SdkResultCallback resultCallback;
	
	// 支付界面 URL 地址
	private String url;
	// WebView ：加载页面
	private WebViewBase webView;
	// WebChromeClient 和 WebViewClient
	private SdkWebChromeClient chromeClient = null;
	private SdkWebveiwClient webViewClient = null;
	// 自定义Loading对话框
	private LoadingDialog loadingDialog;
	// 支付信息
	private PlayInfoBean playInfo;

	// 标签布局
	private LinearLayout tabLayout;
	// 标签按钮（help）
	private ImageView helpButton;
	// 标签按钮（刷新）
	private ImageView refreshButton;
	// 标签按钮（关闭）
	private ImageView closeButton;

	// 标签布局
	private LinearLayout tabRightLayout;
	// 标签按钮（help）
	private ImageView helpButtonRight;
	// 标签按钮（刷新）
	private ImageView refreshButtonRight;
	// 标签按钮（关闭）
	private ImageView closeButtonRight;

	// help按钮是否为展开状态
	private boolean helpExpanded = false;
	// 支付方式
	private int payType = 0;
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param url
	 * @param callback
	 * @param playInfo
	 */
	public PayDialog(Context context, String url, SdkResultCallback callback, PlayInfoBean playInfo) {
		super(context);
		this.context = context;
		this.url = url;
		// Static assignment: constructing another PayDialog replaces the callback that earlier
		// instances will report to.
		PayDialog.resultCallback = callback;
		this.playInfo = playInfo;
	}

	/**
	 * 初始化支付页面
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme is applied before setContentView so the layout inflates with it.
		getContext().setTheme(CommonUtil.getResourcesID("gameshaires_dialog_theme_main", "style", context));
		setContentView(CommonUtil.getResourcesID("gameshaires_dialog_play", "layout", context));

		// 初始化页面参数
		webView = findViewById(CommonUtil.getResourcesID("content", "id", context));
		tabLayout = findViewById(CommonUtil.getResourcesID("tab", "id", context));

		helpButton = findViewById(CommonUtil.getResourcesID("playwww_help", "id", context));
		refreshButton = findViewById(CommonUtil.getResourcesID("playwww_refresh", "id", context));
		closeButton = findViewById(CommonUtil.getResourcesID("playwww_close", "id", context));

		// 定义help事件
		helpButton.setOnClickListener(new HelpClickListener());
		// 定义刷新事件
		refreshButton.setOnClickListener(new RefreshClickListener());
		// 定义退出事件
		closeButton.setOnClickListener(new CloseClickListener());

		// 右侧按钮
		tabRightLayout = findViewById(CommonUtil.getResourcesID("tabRight", "id", context));
		helpButtonRight = findViewById(CommonUtil.getResourcesID("playwww_help_right", "id", context));
		refreshButtonRight = findViewById(CommonUtil.getResourcesID("playwww_refresh_right", "id", context));
		closeButtonRight = findViewById(CommonUtil.getResourcesID("playwww_close_right", "id", context));

		helpButtonRight.setOnClickListener(new HelpClickListener());
		refreshButtonRight.setOnClickListener(new RefreshClickListener());
		closeButtonRight.setOnClickListener(new CloseClickListener());

		// 横竖屏显示
		if (CommonUtil.isScreenLandscape(context)) {
			tabLayout.setVisibility(View.GONE);
			tabRightLayout.setVisibility(View.VISIBLE);
		} else {
			tabLayout.setVisibility(View.VISIBLE);
			tabRightLayout.setVisibility(View.GONE);
		}

		// 设置 WebViewClient和WebChromeClient
		chromeClient = new SdkWebChromeClient(context, webCallback);
		webViewClient = new SdkWebveiwClient(context, webCallback);
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(webViewClient);

		// 设置支付回调
		webView.addJavascriptInterface(new PayJsInterface(context), "bhWebUtils");
		webView.getSettings().setDomStorageEnabled(true);
		// 修改WebView的userAgent
		String userAgentString = webView.getSettings().getUserAgentString();
		// String.replace changes every "Android" token, e.g. "Linux; Android 13;" becomes "Linux;
		// Android BHWebView 13;".
		webView.getSettings().setUserAgentString(userAgentString.replace("Android", "Android BHWebView"));

		// Back can cancel the loading dialog, but a touch outside it cannot.
		loadingDialog = new LoadingDialog(context);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);

		// 加载支付页面
		webView.loadUrl(url);
		webView.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * 回调
	 */
	private SdkWebCallback webCallback = new SdkWebCallback() {

		@Override
		public void loadError(String error) {
			// On a load error the callback gets onFail and a toast is also shown. The toast sits
			// in finally, so it appears even if dismiss throws.
			if (PayDialog.resultCallback != null) {
				PayDialog.resultCallback.onFail(error);
			}
			try {
				PayDialog.this.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				showToast(error);
			}
		}

		@Override
		public void loadFinish() {
			try {
				// The payment dialog becomes visible only here. This runs on every finished load,
				// refreshes included.
				PayDialog.this.show();
				hideLoading();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void loadStart(String url) {
			showLoading();
		}

		@Override
		public void loading(int progress) {
			// A progress of 45 becomes " 45 %".
			String progressText = " " + progress + " %";
			updateLoadingText(progressText);
		}
	};

	/**
	 * 处理支付结果
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			try {
				if (webView != null) {
					// Loading is stopped before dismissing so the page cannot fire more load
					// callbacks at a closed dialog.
					webView.stopLoading();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (PayDialog.this.isShowing()) {
				PayDialog.this.dismiss();
			}
			// Codes other than 0 to 3 still stop loading and dismiss, but notify no one.
			switch (msg.what) {
			case 0:
				notifyFail(CommonUtil.getStringByName("gameshaires_pay_state_fail", context));
				break;
			case 1:
				notifySuccess();
				break;
			case 2:
				notifyCancel(CommonUtil.getStringByName("gameshaires_pay_state_cancel", context));
				break;
			case 3:
				logMessage("支付跳转");
				break;
			}
		}
	};

	// 支付页面 JS 回调接口
	public class PayJsInterface extends SdkWebJsInterface {

		public PayJsInterface(Context context) {
			super((Activity) context, webView);
		}

		@JavascriptInterface
		@Override
		public void enClose() {
			super.enClose();
			sendResult(3);
		}

		@JavascriptInterface
		@Override
		public void payClose() {
			super.payClose();
			sendResult(2);
		}

		/**
		 * The caller's type is used directly as the handler code, so 0 to 3 follow the same
		 * mapping as sendResult.
		 */
		@Override
		public void payDismiss(int type) {
			super.payDismiss(type);
			sendResult(type);
		}

		@JavascriptInterface
		@Override
		public void payFail() {
			super.payFail();
			sendResult(0);
		}

		@JavascriptInterface
		@Override
		public void paySuccess() {
			super.paySuccess();
			sendResult(1);
		}

		/**
		 * These int overloads record the payment method in payType before posting the result. The
		 * no-argument versions leave payType as it was, 0 by default.
		 */
		@JavascriptInterface
		public void payFail(int type) {
			System.out.println("支付页面充值[失败]调用:" + type);
			payType = type;
			sendResult(0);
		}

		@JavascriptInterface
		public void paySuccess(int type) {
			System.out.println("支付页面充值【成功】调用:" + type);
			payType = type;
			sendResult(1);
		}
	}

	// 点击 help 按钮，展开或收起刷新和关闭按钮
	class HelpClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Both strips are toggled together, so the expanded state stays the same whichever
			// strip is visible.
			if (helpExpanded) {
				helpExpanded = false;
				refreshButton.setVisibility(View.GONE);
				closeButton.setVisibility(View.GONE);
				refreshButtonRight.setVisibility(View.GONE);
				closeButtonRight.setVisibility(View.GONE);
			} else {
				helpExpanded = true;
				refreshButton.setVisibility(View.VISIBLE);
				closeButton.setVisibility(View.VISIBLE);
				refreshButtonRight.setVisibility(View.VISIBLE);
				closeButtonRight.setVisibility(View.VISIBLE);
			}

		}
	}

	// 点击刷新操作
	class RefreshClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (webView != null) {
				webView.stopLoading();
				// Reloads the URL the dialog was opened with, not whatever page the user has
				// navigated to.
				webView.loadUrl(PayDialog.this.url);
			}
		}
	}

	// 点击关闭操作
	class CloseClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			showExitDialog();
		}
	}

	/**
	 * 重写返回键（再封装）
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event opens the exit prompt and is consumed. Auto-repeat back events
		// and other keys fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showExitDialog();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * 隐藏加载对话框
	 */
	private void hideLoading() {
		try {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 提示确定退出对话框
	 */
	private void showExitDialog() {
		String message = CommonUtil.getStringByName("gameshaires_tips_exit_pay", context);
		final ConfirmDialog confirmDialog = new ConfirmDialog(context);
		// Cancel only closes the prompt. Confirm closes it and posts code 2, which dismisses the
		// payment dialog and reports a cancel.
		confirmDialog.setMessage(message).setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		}).setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
				sendResult(2);
			}
		});
		// With cancel disabled, only the two buttons can close the prompt.
		confirmDialog.setCancelable(false);
		confirmDialog.show();
	}

	/**
	 * 显示加载对话框
	 */
	private void showLoading() {
		// The loading dialog is recreated here if it is null.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context);
		}
		loadingDialog.show();
	}

	/**
	 * 显示提示信息
	 * 
	 * @param message
	 */
	private void showToast(String message) {
		ToastUtil.showToast(context, message);
	}

	/**
	 * 发送结果处理
	 * 
	 * @param type
	 */
	public void sendResult(int type) {
		// The type becomes Message.what, so the handler's switch decides the outcome.
		handler.sendEmptyMessage(type);
	}

	/**
	 * 支付成功，通知回调，否则 Toast 支付成功，提示用户
	 */
	private void notifySuccess() {
		// Builds the Bundle from playInfo, which must be non-null when a callback is set. payType
		// is sent as a decimal string, e.g. "2".
		if (resultCallback != null) {
			Bundle info = new Bundle();
			info.putString("money", playInfo.getMoney());
			info.putString("order_no_m", playInfo.getOrderNoM());
			info.putString("order_name", playInfo.getOrderName());
			info.putString("role_id", playInfo.getRoleId());
			info.putString("role_name", playInfo.getRoleName());
			info.putString("role_level", playInfo.getRoleLevel());
			info.putString("server_id", playInfo.getServerId());
			info.putString("server_name", playInfo.getServerName());
			info.putString("payType", payType + "");
			info.putString("state", "success");
			resultCallback.onSuccess(info);
		} else {
			// With no callback, the user only sees a toast.
			showToast(CommonUtil.getStringByName("gameshaires_pay_state_success", context));
		}
	}

	/**
	 * 更新load的进度
	 * 
	 * @param text
	 */
	private void updateLoadingText(String text) {
		// Progress text is dropped while the loading dialog is hidden.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.setMessage(text);
		}
	}

	/**
	 * 支付失败，通知回调，否则 Toast 支付失败，提示用户
	 * 
	 * @param message
	 */
	private void notifyFail(String message) {
		// Either the callback or a toast is used, never both, unlike loadError, which does both.
		if (resultCallback != null) {
			resultCallback.onFail(message);
		} else {
			showToast(message);
		}
	}

	/**
	 * 打印日志
	 * 
	 * @param message
	 */
	private void logMessage(String message) {
		LogUtil.log("playwww--->" + message);
	}

	/**
	 * 支付取消，通知回调，否则 Toast 支付取消，提示用户
	 * 
	 * @param message
	 */
	private void notifyCancel(String message) {
		// Cancel follows the same either-callback-or-toast rule as notifyFail.
		if (resultCallback != null) {
			resultCallback.onCancel(message);
		} else {
			showToast(message);
		}
	}

}
