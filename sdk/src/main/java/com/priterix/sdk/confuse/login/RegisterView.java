/*
 * Runs a registration page with two tabs: a phone number with a verification code, and a plain
 * account name. Both tabs share one submit button that acts on the current tab. Each time the
 * container shows the page, onRelease applies the tab requested through setShowPhoneRegister.
 * Submitting validates the fields locally, saves an image of the page, and sends the request
 * through ApiClient. The reply is checked with the container's ResponseParser and then handed to
 * resultHandler after half a second. There it is parsed as a login and either opens sub-account
 * selection or saves the account and completes the login.
 */
package com.priterix.sdk.confuse.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priterix.sdk.confuse.api.ApiClient;
import com.priterix.sdk.confuse.api.ServerConfig;
import com.priterix.sdk.confuse.ui.BaseActivityView;
import com.priterix.sdk.confuse.util.Logger;
import com.priterix.sdk.confuse.util.WebLauncher;
import com.priterix.sdk.framework.http.HttpCallBack;
import com.priterix.sdk.framework.interfaces.SdkResultCallback;
import com.priterix.sdk.framework.user.UserInfoBean;
import com.priterix.sdk.framework.utils.CommonUtil;
import com.priterix.sdk.framework.utils.ToastUtil;
import com.priterix.sdk.framework.view.common.CountDownView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面，包括手机注册和普通账号注册
 */
public class RegisterView extends BaseActivityView {

	//
	// 状态
	//

	// 默认显示手机注册还是普通账号注册
	private boolean showPhoneRegister = true;
	// 当前注册模式
	private boolean phoneRegisterMode = true;
	
	// 是否显示密码
	private boolean accountPwdVisible = true;
	/**
	 * Each eye flag starts true because the password is first shown as plain text. The toggle
	 * listeners read the flag before flipping it.
	 */
	private boolean phonePwdVisible = true;
	// 是否同意了协议
	private boolean agreed = true;
	
	//
	// 数据
	//

	// 倒计时
	private CountDownView countDown;
	// HTTP请求的API
	private ApiClient registerApi;
	// 父容器
	private LoginContainerView container;

	/**
	 * Only the container is kept here. The views and registerApi exist only after onViewReady, so
	 * onRelease and the listeners depend on that having run.
	 */
	public RegisterView(Activity activity, String title, LoginContainerView containerView) {
		super(activity, title);
		this.container = containerView;
	}

	@Override
	protected View createRootView() {
		// Layout and view ids are looked up by name at runtime through the base class helpers.
		return inflateView(getLayoutId("gameshaires_reg_phone_account"));
	}

	@Override
	protected void onViewReady() {
		super.onViewReady();
		bindViews();
		// registerApi is created after bindViews. The listeners bound there only use it later,
		// when clicked or when onRelease runs.
		registerApi = new ApiClient(getActivity());
	}

	/**
	 * 外部设置默认界面，true为手机注册；false为普通注册
	 */
	public void setShowPhoneRegister(boolean showPhone) {
		// The flag only records the request. It takes effect at the next onRelease, which the
		// container triggers by switching to this page.
		this.showPhoneRegister = showPhone;
	}
	
	/**
	 * 每次切换到注册页面时
	 */
	@Override
	public void onRelease() {
		// showPhoneRegister is the requested default, while phoneRegisterMode tracks the tab
		// actually shown. Calling this on every show resets the tab to the request even if the
		// user switched tabs last time.
		super.onRelease();
		if(showPhoneRegister)
			showPhoneRegister();
		else
			showAccountRegister();
	}

	//
	// 控件
	//

	private ImageView backButton;
	
	private TextView phoneTab;
	private LinearLayout phoneContainer;
	private EditText phoneInput;
	private ImageView phoneClearButton;
	private EditText phonePwdInput;
	private ImageView phonePwdEye;
	private EditText vcodeInput;
	private TextView vcodeText;
	
	private TextView accountTab;
	private LinearLayout accountContainer;
	private EditText accountInput;
	private EditText accountPwdInput;
	private ImageView accountPwdEye;
	private ImageView accountClearButton;

	private TextView agreeTips;
	private ImageView agreeCheckbox;
	
	private Button submitButton;

	private void bindViews() {

		this.backButton = (ImageView) findView(getIdResId("sdkview_reg_back"));
		
		this.phoneTab = (TextView) findView(getIdResId("sdkview_reg_tab_phone"));
		this.phoneContainer = (LinearLayout) findView(getIdResId("sdkview_reg_phone_father"));
		this.phoneInput = (EditText) findView(getIdResId("sdkview_reg_phone_line1_input"));
		this.phoneClearButton = (ImageView) findView(getIdResId("sdkview_reg_phone_line1_clear"));
		this.phonePwdInput = (EditText) findView(getIdResId("sdkview_reg_phone_line2_input_pwd"));
		this.phonePwdEye = (ImageView) findView(getIdResId("sdkview_reg_phone_line2_eye"));
		this.vcodeInput = (EditText) findView(getIdResId("sdkview_reg_phone_line3_input_vcode"));
		this.vcodeText = (TextView) findView(getIdResId("sdkview_reg_phone_line3_text_getvcode"));
		
		this.accountTab = (TextView) findView(getIdResId("sdkview_reg_tab_account"));
		this.accountContainer = (LinearLayout) findView(getIdResId("sdkview_reg_account_father"));
		this.accountInput = (EditText) findView(getIdResId("sdkview_reg_account_line1_input"));
		this.accountClearButton = (ImageView) findView(getIdResId("sdkview_reg_account_line1_clear"));
		this.accountPwdInput = (EditText) findView(getIdResId("sdkview_reg_account_line2_input_pwd"));
		this.accountPwdEye = (ImageView) findView(getIdResId("sdkview_reg_account_line2_eye"));

		this.agreeCheckbox = (ImageView) findView(getIdResId("sdkview_reg_agree_checkbox"));
		this.agreeTips = (TextView) findView(getIdResId("sdkview_reg_agree_tips"));
		this.submitButton = (Button) findView(getIdResId("sdkview_reg_submit"));

		//
		// 添加监听
		//

		this.accountInput.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The clear button is visible only while its field has focus.
				if(hasFocus) {
					accountClearButton.setVisibility(View.VISIBLE);
				} else {
					accountClearButton.setVisibility(View.GONE);
				}
			}
		});
		
		this.phoneInput.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					phoneClearButton.setVisibility(View.VISIBLE);
				} else {
					phoneClearButton.setVisibility(View.GONE);
				}
			}
		});
		
		this.agreeCheckbox.setOnClickListener(new AgreementClickListener());
		// The countdown is created here only if the phone section is visible in the inflated
		// layout. Otherwise showPhoneRegister creates it before the phone tab is shown.
		if (phoneContainer.getVisibility() == View.VISIBLE && countDown == null) {
			// 创建验证码倒计时
			this.countDown = new CountDownView(vcodeText, 60, getActivity());
		}
		
		this.phoneTab.setOnClickListener(new PhoneModeListener());
		this.accountTab.setOnClickListener(new AccountModeListener());
		this.submitButton.setOnClickListener(new SubmitListener());
		this.vcodeText.setOnClickListener(new SendVcodeListener());
		this.backButton.setOnClickListener(new BackListener());
		
		this.accountClearButton.setOnClickListener(new AccountClearListener());
		this.phoneClearButton.setOnClickListener(new PhoneClearListener());
		
		this.accountPwdEye.setOnClickListener(new AccountPwdToggleListener());
		this.phonePwdEye.setOnClickListener(new PhonePwdToggleListener());
		
		this.agreeTips.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The agreement link opens ServerConfig.agreementUrl in a browser page, or shows a
				// toast when no address is set.
				if (TextUtils.isEmpty(ServerConfig.agreementUrl)) {
					showToast(CommonUtil.getStringByName("gameshaires_tips_url_not_exit", getActivity()));
				} else {
					WebLauncher.openUrl(getActivity(), ServerConfig.agreementUrl);
				}
			}
		});
	}
	
	/**
	 * 协议复选框
	 */
	class AgreementClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// agreed starts true, so the first click unchecks the box. registerAccount and
			// registerPhone refuse to submit while it is false.
			agreed = !agreed;
			if(agreed) {
				agreeCheckbox.setImageResource(getDrawableId("gameshaires_agreement_checked"));
				agreeTips.setTextColor(getActivity().getResources().getColor(getColorId("gameshaires_regist_agreement_text")));
			} else {
				agreeCheckbox.setImageResource(getDrawableId("gameshaires_agreement_unchecked"));
				agreeTips.setTextColor(getActivity().getResources().getColor(getColorId("gameshaires_login_text_black")));
			}
		}
	}
	
	/**
	 * 手机注册密码眼
	 */
	class PhonePwdToggleListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// The flag says what is shown now. When visible, the text is masked and the closed eye
			// is shown, and vice versa; the flag is flipped afterwards to match.
			if(phonePwdVisible) {
				phonePwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
				phonePwdEye.setImageResource(getDrawableId("gameshaires_login_icon_eye_close"));
			} else {
				phonePwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				phonePwdEye.setImageResource(getDrawableId("gameshaires_login_icon_eye_open"));
			}
			phonePwdVisible = !phonePwdVisible;			
		}
	}

	/**
	 * 普通注册密码眼
	 */
	class AccountPwdToggleListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Same toggle for the account password. Note that showAccountRegister forces plain
			// text without touching this flag or the icon.
			if(accountPwdVisible) {
				accountPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
				accountPwdEye.setImageResource(getDrawableId("gameshaires_login_icon_eye_close"));
			} else {
				accountPwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				accountPwdEye.setImageResource(getDrawableId("gameshaires_login_icon_eye_open"));
			}
			accountPwdVisible = !accountPwdVisible;	
		}
	}
	
	/**
	 * 清除手机号
	 */
	class PhoneClearListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			phoneInput.setText("");
		}
	}
	
	/**
	 * 清除用户名
	 */
	class AccountClearListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			accountInput.setText("");
		}
	}
	
	/**
	 * 显示手机登录
	 */
	class BackListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Back always goes to phone login, whichever tab or default brought the user here.
			container.showPhoneLogin();
		}
	}

	/**
	 * 提交注册
	 */
	class SubmitListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			
			// isRapidClick from the base class drops repeated taps, so one press sends at most one
			// registration.
			if(isRapidClick()) {
				return;
			}
			
			// 手机注册
			if(phoneRegisterMode) {
				String phone = phoneInput.getText().toString().trim();
				String pwd = phonePwdInput.getText().toString().trim();
				String vcode = vcodeInput.getText().toString().trim();
				registerPhone(phone, pwd, vcode);
			}
			// 普通注册
			else {
				String username = accountInput.getText().toString().trim();
				String password = accountPwdInput.getText().toString().trim();
				registerAccount(username, password);
			}
			
		}
	}
	
	/**
	 * 普通注册模式
	 */
	class AccountModeListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if(isRapidClick()) {
				return;
			}
			showAccountRegister();
		}
	}
	
	/**
	 * 手机注册模式
	 */
	class PhoneModeListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if(isRapidClick()) {
				return;
			}
			showPhoneRegister();			
		}
	}
	
	/**
	 * 发送验证码
	 */
	class SendVcodeListener implements OnClickListener {
		@Override
		public void onClick(View v) {

			if(isRapidClick()) {
				return;
			}
			
			// The number is not trimmed here, unlike on submit, and only emptiness is checked
			// before sending.
			String number = phoneInput.getText().toString();
			if (TextUtils.isEmpty(number)) {
				showToast(CommonUtil.getStringByName("gameshaires_login_input_phone", getActivity()));
				return;
			}
			
			// 隐藏键盘
			CommonUtil.hideSystemKeyBoard(getActivity(), v);

			// 开始倒计时
			countDown.start();
			registerApi.requestMobileCode(number, "reg", new HttpCallBack() {
				@Override
				public void onSuccess(String data) {
					Logger.logInfo("content:" + data);
					container.getLoginApi().parseHttpResponse(data, new HttpCallBack() {
						@Override
						public void onSuccess(String data) {
							// 倒计时不需要停
							showToast(CommonUtil.getStringByName("gameshaires_common_toast_vcode_sent", getActivity()));
						}

						@Override
						public void onFail(int errorCode, String message) {
							showToast(message);
							countDown.stop();
						}
					});
				}

				@Override
				public void onFail(int errorCode, String message) {
					showToast(message);
					countDown.stop();
				}
			}, true);
		}
	}
	
	/**
	 * 切换为普通注册
	 */
	private void showAccountRegister() {
		
		System.out.println("注册界面，加载普通注册。。。");
		
		this.phoneRegisterMode = false;
		
		// Each tab switch reports an action name to the server through registerApi.
		registerApi.reportAction("reg_show_name");
		
		accountTab.setTextColor(getActivity().getResources().getColor(getColorId("gameshaires_mian_color")));
		phoneTab.setTextColor(getActivity().getResources().getColor(getColorId("gameshaires_text_gray_dark")));

		accountContainer.setVisibility(View.VISIBLE);
		phoneContainer.setVisibility(View.GONE);
		
		// 获取一个用户名
		if (accountInput != null && TextUtils.isEmpty(accountInput.getText())) {
			fillUnameFromServer();
		}
		// 填充一个随机密码（只在为空时）
		if (accountPwdInput != null && TextUtils.isEmpty(accountPwdInput.getText())) {
			// The random password is 6 digits, the minimum length registerAccount accepts.
			String pwd = CommonUtil.getRandNumber(6);
			accountPwdInput.setText(pwd);
		}
		
		// 普通注册显示密码
		accountPwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
	}

	/**
	 * 切换为手机注册
	 */
	private void showPhoneRegister() {
		
		System.out.println("注册界面，加载手机注册。。。");
		
		this.phoneRegisterMode = true;
		
		registerApi.reportAction("reg_show_phone");
		
		// 创建倒计时
		if (countDown == null) {
			// A countdown created here or in bindViews is reused for later shows, so its state
			// carries over.
			this.countDown = new CountDownView(vcodeText, 60, getActivity());
		}

		// 切换
		phoneTab.setTextColor(getActivity().getResources().getColor(getColorId("gameshaires_mian_color")));
		accountTab.setTextColor(getActivity().getResources().getColor(getColorId("gameshaires_text_gray_dark")));

		accountContainer.setVisibility(View.GONE);
		phoneContainer.setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * 请求获取一个用户名
	 */
	private void fillUnameFromServer() {
		
		// A failure at any stage of the request or parse falls back to a random name. A successful
		// reply with an empty uname returns early and leaves the field empty.
		registerApi.getUname(new HttpCallBack() {
			@Override
			public void onFail(int errorCode, String message) {
				// 在线获取用户名失败，使用随机名字
				fillRandomName();
			}

			@Override
			public void onSuccess(String data) {
				container.getLoginApi().parseHttpResponse(data, new HttpCallBack() {
					@Override
					public void onFail(int errorCode, String message) {
						// 拉取用户名失败
						fillRandomName();
					}

					@Override
					public void onSuccess(String data) {
						container.getLoginApi().parseUserNameResult(data, new SdkResultCallback() {
							@Override
							public void onSuccess(Bundle b) {
								
								String uName = b.getString("uname");
								if(TextUtils.isEmpty(uName)) {
									return;
								}

								// setText is posted to the field so it runs on the UI thread,
								// whichever thread delivers the callback.
								accountInput.post(new Runnable() {
									@Override
									public void run() {
										accountInput.setText(uName);
									}
								});
							}
							
							@Override
							public void onFail(String message) {
								// 拉取用户名失败
								fillRandomName();
							}

							@Override
							public void onCancel(String message) {
								// 拉取用户名失败
								fillRandomName();
							}
						});
					}
				});
			}
		}, true);
	}

	/**
	 * 填充随机字符串
	 */
	private void fillRandomName() {
		accountInput.post(new Runnable() {
			@Override
			public void run() {
				// The name is "my" plus 4 letters and 5 digits, 11 characters in all, which passes
				// the 6 to 12 length check in registerAccount.
				accountInput.setText("my" + CommonUtil.getRandLetter(4) + CommonUtil.getRandNumber(5));
			}
		});
	}

	/**
	 * 普通账号注册
	 */
	private void registerAccount(final String username, final String password) {
		
		// Checks run in order and the first failure shows its toast and returns. For example,
		// "abc12" passes the empty check but fails the name length check because 5 is less than 6.
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			showToast(CommonUtil.getStringByName("gameshaires_tips_login_no_name_or_pwd", getActivity()));
			return;
		} else if (username.length() < 6 || username.length() > 12) {
			showToast(CommonUtil.getStringByName("gameshaires_tips_name_limit", getActivity()));
			return;
		} else if (password.length() < 6 || password.length() > 20) {
			showToast(CommonUtil.getStringByName("gameshaires_tips_pwd_limit", getActivity()));
			return;
		}
		
		if (!agreed) {
			showToast(CommonUtil.getStringByName("gameshaires_tips_agreement", getActivity()));
			return;
		}
		
		// 保存注册页面图片
		ToastUtil.saveView(getActivity(), getRootView(), username + ".jpg");
		
		registerApi.registerAccount(username, password, new HttpCallBack() {
			@Override
			public void onSuccess(String data) {
				container.getLoginApi().parseHttpResponse(data, new HttpCallBack() {

					@Override
					public void onSuccess(String data) {
						
						// The bundle carries the raw reply, the typed password and the login type
						// to resultHandler. There they become one parseLoginResult call.
						Bundle b = new Bundle();
						b.putString("content", data);
						b.putString("password", password);
						b.putString("loginType", "account");
						// 延迟半秒
						resultHandler.sendMessageDelayed(resultHandler.obtainMessage(1, b), 500);
					}

					@Override
					public void onFail(int errorCode, String message) {
						showToast(message);
					}
				});
			}

			@Override
			public void onFail(int errorCode, String message) {
				showToast(message);
			}
		}, true);
	}
	

	/**
	 * 手机号注册
	 */
	private void registerPhone(final String phone, final String password, final String vcode) {
		
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
			showToast(CommonUtil.getStringByName("gameshaires_tips_login_no_name_or_pwd", getActivity()));
			return;
		} else if (TextUtils.isEmpty(vcode)) {
			showToast(CommonUtil.getStringByName("gameshaires_common_toast_vcode_is_null", getActivity()));
			return;
		} else if (phone.length() < 6 || phone.length() > 12) {
			showToast(CommonUtil.getStringByName("gameshaires_tips_name_limit", getActivity()));
			return;
		} else if (password.length() < 6 || password.length() > 20) {
			showToast(CommonUtil.getStringByName("gameshaires_tips_pwd_limit", getActivity()));
			return;
		}
		
		if (!agreed) {
			showToast(CommonUtil.getStringByName("gameshaires_tips_agreement", getActivity()));
			return;
		}
		
		// 保存注册页面图片
		ToastUtil.saveView(getActivity(), getRootView(), phone + ".jpg");
		
		registerApi.registerMobile(phone, password, vcode, new HttpCallBack() {
			@Override
			public void onSuccess(String data) {
				container.getLoginApi().parseHttpResponse(data, new HttpCallBack() {

					@Override
					public void onSuccess(String data) {
						
						Bundle b = new Bundle();
						b.putString("content", data);
						b.putString("password", password);
						b.putString("loginType", "phone");
						// 延迟半秒
						resultHandler.sendMessageDelayed(resultHandler.obtainMessage(1, b), 500);
					}

					@Override
					public void onFail(int errorCode, String message) {
						showToast(message);
					}
				});
			}

			@Override
			public void onFail(int errorCode, String message) {
				showToast(message);
			}
		}, true);
	}

	/**
	 * Created with no looper argument, so messages are handled on the looper of the thread that
	 * builds this page. Any message's obj is cast to a Bundle.
	 */
	public Handler resultHandler= new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			System.out.println("验证注册信息");
			
			Bundle b = (Bundle) msg.obj;
			String content = b.getString("content");
			final String password = b.getString("password");
			String loginType = b.getString("loginType");
			
			// A null content skips processing entirely, and a JSON parse failure is only printed,
			// so no toast or callback follows in either case.
			if (content != null) {
				try {
					// 解析登录数据
					JSONObject jo = new JSONObject(content);
					// is_reg and loginType are added to the server reply before it is parsed as a
					// regular login.
					jo.put("is_reg", true);
					jo.put("loginType", loginType);
					// 登录回调
					container.getLoginApi().parseLoginResult(jo.toString(), password, false, false, new SdkResultCallback() {
						@Override
						public void onSuccess(final Bundle b) {
							
							boolean isPhoneLogin = b.getBoolean("isPhoneLogin");
							@SuppressWarnings("unchecked")
							ArrayList<UserInfoBean> infos = b.getParcelableArrayList("uinfos");
							String appActive = b.getString("app_active");

							// When the result is flagged isPhoneLogin, the parsed uinfos go to the
							// sub-account selection page instead of being saved.
							if (isPhoneLogin) { // 需要选择子账号
								Logger.logWarn("大号登录，跳转到小号选择界面");
								// 带参跳转
								container.showSubAccounts(infos);
							} else { // 直接保存登录
								// Saving the first account reports through the container's
								// internal callback. Success then notifies the game and dismisses
								// the dialog.
								container.getLoginApi().saveLoginAccount(infos.get(0), appActive, password, false, false, container.getInternalCallback());
							}
						}

						@Override
						public void onFail(String message) {

						}

						@Override
						public void onCancel(String message) {

						}
					});
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

}
