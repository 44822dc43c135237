/*
 * Hosts the login dialog's sub-pages in one FrameLayout and switches between them. It also shares
 * one lazily created ResponseParser and two callbacks with those pages. Once the root view is
 * ready, onViewReady builds all six pages. It shows account login when credentials are preset in
 * GameConfig or stored in the user database, and phone login otherwise. Pages navigate by calling
 * the show methods, and each switch replaces the container's child and calls the page's onRelease.
 * Completed logins pass through internalCallback, which forwards to the caller and then dismisses
 * the dialog.
 */
package com.priterix.sdk.confuse.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.priterix.sdk.confuse.api.ResponseParser;
import com.priterix.sdk.confuse.config.GameConfig;
import com.priterix.sdk.confuse.ui.BaseActivityView;
import com.priterix.sdk.framework.http.HttpCallBack;
import com.priterix.sdk.framework.interfaces.SdkResultCallback;
import com.priterix.sdk.framework.user.UserInfoBean;
import com.priterix.sdk.framework.user.UserInfoManager;
import com.priterix.sdk.framework.utils.CommonUtil;
import com.priterix.sdk.impl.app.login.LoginDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录容器
 */
public class LoginContainerView extends BaseActivityView {

	// 子页面容器
	private FrameLayout pageContainer;
	
	// 登录子页面
	private AccountLoginPage accountLoginPage; 	// 普通登录
	private RegisterView registerPage; 			// 注册
	private FindPasswordPage forgotPasswordPage; 		// 找回密码
	private PhoneLoginPage phoneLoginPage;	// 手机号快速登录
	private CreateAccountPage createSubAccountPage; // 创建小号
	private AccountSelectPage selectSubAccountPage; // 选择小号
	
	// 登录API
	private ResponseParser loginApi;
	
	// 对话框
	private LoginDialog loginDialog;
	// 对外暴露callback
	private SdkResultCallback loginCallback;
	
	/**
	 * The dialog and callback are only stored here. Pages are built in onViewReady, so the show
	 * methods cannot be used before the root view is ready.
	 */
	public LoginContainerView(Activity activity, String title, LoginDialog loginDialog, SdkResultCallback callback) {
		super(activity, title);
		this.loginDialog = loginDialog;
		this.loginCallback = callback;
	}
	
	/**
	 * A null list keeps whatever accounts the select page already holds and still switches to it.
	 */
	public void showSubAccounts(final ArrayList<UserInfoBean> accounts) {
		if (accounts != null) {
			selectSubAccountPage.setAccounts(accounts);
		}
		switchPage(selectSubAccountPage);
	}

	/**
	 * 切换页面
	 */
	private void switchPage(BaseActivityView view) {
		// Removing all children first keeps exactly one page attached and lets a page root be
		// added again, since a view that still has a parent cannot be added to another.
		pageContainer.removeAllViews();
		pageContainer.addView(view.getRootView());
		// onRelease runs after the page is attached and serves as its per-show hook. RegisterView
		// uses it to apply the tab chosen by setShowPhoneRegister.
		view.onRelease();
	}
	
	@Override
	protected View createRootView() {
		return inflateView(CommonUtil.getResourcesID("gameshaires_login_content", "layout", getActivity()));
	}

	@Override
	protected void onViewReady() {
		super.onViewReady();
		initPages();
	}

	/**
	 * 检测预设的账号是否已经保存
	 */
	private boolean hasSavedAccount() {
		
		// Both the preset name and the preset password must be non-empty to count as saved. Having
		// only one of them falls through to the database check.
		String name = GameConfig.getUserName(getActivity());
		String pwd = GameConfig.getUserPassword(getActivity());

		if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd)) {
			return true;
		}
		
		// 检测DB中保存的账号，只要有账号，直接让用户选择登录即可
		UserInfoManager dao = new UserInfoManager(getActivity());
		List<UserInfoBean> dbUsers = dao.getSystemUsers(getActivity());
		// A null or empty list means nothing is stored. A single stored user is enough to return
		// true.
		if(dbUsers == null || dbUsers.size() == 0 || dbUsers.size() <= 0) {
			// DB中取不到账号数据
		} else {
			return true;
		}
		
		return false;
	}

	/**
	 * 初始化所有页面
	 */
	private void initPages() {
		
		// 获取子页面容器
		pageContainer = (FrameLayout) findView(CommonUtil.getResourcesID("content", "id", getActivity()));
		
		// Each page receives this container so it can navigate and reach getLoginApi and the
		// callbacks.
		accountLoginPage = new AccountLoginPage(getActivity(), "帐号登录", this);
		
		registerPage = new RegisterView(getActivity(), "用户注册", this);
		
		forgotPasswordPage = new FindPasswordPage(getActivity(), "忘记密码", this);

		phoneLoginPage = new PhoneLoginPage(getActivity(), "手机快速登录", this);
		
		selectSubAccountPage = new AccountSelectPage(getActivity(), "选择子账号", this);
		
		createSubAccountPage = new CreateAccountPage(getActivity(), "创建子账号", this);
		
		// 若存在已保存的用户，默认显示普通登录
		if(hasSavedAccount()) {
			switchPage(accountLoginPage);
		}
		// 若没有登录账号，显示手机登录
		else {
			switchPage(phoneLoginPage);
		}
		
	}
	
	/**
	 * 隐藏对话框
	 */
	public void dismissDialog() {
		// A null or already hidden dialog is left alone, so repeated calls do nothing extra.
		if (loginDialog != null && loginDialog.isShowing()) {
			loginDialog.dismiss();
		}
	}

	/**
	 * 获取主界面回调
	 */
	public SdkResultCallback getLoginCallback() {
		return loginCallback;
	}
	
	/**
	 * 获取内部回调
	 */
	public SdkResultCallback getInternalCallback() {
		return internalCallback;
	}
	
	/**
	 * 获取登录API，内部方法
	 */
	public ResponseParser getLoginApi() {
		// The parser is created on the first call and reused afterwards, so this container and
		// every page that asks share one instance.
		if (loginApi == null) {
			loginApi = new ResponseParser(getActivity());
		}
		return loginApi;
	}

	/**
	 * 内部回调
	 */
	private SdkResultCallback internalCallback = new SdkResultCallback() {
		// On success the caller is notified first and only then is the dialog closed. Failures are
		// forwarded but leave the dialog open, and a cancel is ignored.
		@Override
		public void onSuccess(Bundle b) {
			loginCallback.onSuccess(b);
			dismissDialog();
		}
		@Override
		public void onFail(String message) {
			loginCallback.onFail(message);
		}
		@Override
		public void onCancel(String message) {
		}
	};
	
	/**
	 * 子账号登录或创建的结果：解析后保存该子账号并完成登录
	 */
	HttpCallBack subAccountLoginCallback(final String pwd) {
		// Three stages must all succeed: the HTTP reply, the generic response parse, and the
		// sub-account parse. A failure at any stage only shows a toast.
		return new HttpCallBack() {
			@Override
			public void onSuccess(String content) {
				getLoginApi().parseHttpResponse(content, new HttpCallBack() {
					@Override
					public void onSuccess(String content) {
						getLoginApi().parseSubAccountLogin(content, pwd, new SdkResultCallback() {
							@Override
							public void onSuccess(Bundle b) {
								ArrayList<UserInfoBean> infos = b.getParcelableArrayList("uinfos");
								// Only the first entry of uinfos is saved, together with the pwd
								// given to this method. Reporting to internalCallback means a
								// successful save also dismisses the dialog.
								getLoginApi().saveLoginAccount(infos.get(0), b.getString("app_active"), pwd, false, false, internalCallback);
							}

							@Override
							public void onFail(String msg) {
								showToast(msg);
							}

							@Override
							public void onCancel(String msg) {
							}
						});
					}

					@Override
					public void onFail(int code, String msg) {
						showToast(msg);
					}
				});
			}

			@Override
			public void onFail(int code, String msg) {
				showToast(msg);
			}
		};
	}

	/**
	 * 定向到普通登录页面
	 */
	public void showAccountLogin() {
		switchPage(accountLoginPage);
	}
	
	/**
	 * 页面跳转到忘记密码界面
	 */
	public void showForgotPassword() {
		switchPage(forgotPasswordPage);
	}

	/**
	 * 定向到手机登录页面
	 */
	public void showPhoneLogin() {
		switchPage(phoneLoginPage);
	}
	
	/**
	 * 跳转到普通注册页面
	 */		
	public void showRegisterAccount() {
		// 普通注册
		registerPage.setShowPhoneRegister(false);
		// The flag is set before switching because switchPage calls RegisterView.onRelease, which
		// reads it to pick the tab.
		switchPage(registerPage);
	}
	
	/**
	 * 跳转到手机注册页面
	 */		
	public void showRegisterPhone() {
		// 手机注册
		registerPage.setShowPhoneRegister(true);
		// Same order as for account registration: set the mode, then switch so onRelease shows the
		// phone tab.
		switchPage(registerPage);
	}
	
	/**
	 * 快速创建小号
	 */
	public void showCreateSubAccount() {
		switchPage(createSubAccountPage);
	}
}
