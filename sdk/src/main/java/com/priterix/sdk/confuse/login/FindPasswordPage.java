/*
 * Runs a two-step password reset. Step one takes a user name, asks the server to verify it and
 * reads the bound mobile number from the reply. Step two shows that number masked, sends a
 * verification code to it and submits the new password with the code. accountName and phoneNumber
 * are set during step one, and step two's code request and submission read them. The back button
 * returns from step two to step one and clears its fields, or from step one goes to the account
 * login page.
 */
package com.priterix.sdk.confuse.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priterix.sdk.confuse.api.ApiClient;
import com.priterix.sdk.confuse.ui.BaseActivityView;
import com.priterix.sdk.confuse.util.Logger;
import com.priterix.sdk.framework.http.HttpCallBack;
import com.priterix.sdk.framework.interfaces.ResultCallback2;
import com.priterix.sdk.framework.utils.CommonUtil;
import com.priterix.sdk.framework.view.common.CountDownView;

public class FindPasswordPage extends BaseActivityView {

	private ImageView backButton;
	private View stepOneView, stepTwoView;
    private EditText usernameInput, codeInput, newPasswordInput;
    private ImageView clearUsername;
    private Button nextButton;
    private TextView maskedPhoneText, getCodeText;
    private ImageView eyeIcon;
    private Button submitButton;
	/**
	 * The toggle treats the new password as shown at first, so the first eye click masks it and
	 * sets the closed-eye icon.
	 */
	private boolean passwordVisible = true;
    /**
     * Built with getCodeText and 60; started when a code is requested and stopped when that
     * request fails.
     */
    private CountDownView countdown;
    private String accountName;
    private String phoneNumber;
    private ApiClient findService;
    private LoginContainerView callback;

    public FindPasswordPage(Activity context, String pageId, LoginContainerView callback) {
        super(context, pageId);
        this.callback = callback;
    }

	@Override
	protected View createRootView() {
		return inflateView(CommonUtil.getResourcesID("gameshaires_login_findpwd", "layout", getActivity()));
	}

	private void bindViews() {
		backButton = (ImageView) findView(resId("sdkview_findpwd_back"));
		stepOneView = findView(resId("sdkview_findpwd_step1"));
        usernameInput = (EditText) findView(resId("sdkview_findpwd_step1_input"));
        clearUsername = (ImageView) findView(resId("sdkview_findpwd_step1_input_clear"));
        nextButton = (Button) findView(resId("sdkview_findpwd_step1_next"));
        stepTwoView = findView(resId("sdkview_findpwd_step2"));
        maskedPhoneText = (TextView) findView(resId("sdkview_findpwd_step2_line1_input"));
        getCodeText = (TextView) findView(resId("sdkview_findpwd_step2_line3_vcode_getcode"));
		codeInput = (EditText) findView(resId("sdkview_findpwd_step2_line3_vcode_input"));
		eyeIcon = (ImageView) findView(resId("sdkview_findpwd_step2_line2_eye"));
		newPasswordInput = (EditText) findView(resId("sdkview_findpwd_step2_line2_input_pwd"));
		submitButton = (Button) findView(resId("sdkview_findpwd_step2_submit"));
		usernameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					clearUsername.setVisibility(View.VISIBLE);
				}else{
					clearUsername.setVisibility(View.GONE);
				}
			}
		});
        // Only the first binding creates the countdown; later bindings reuse it.
        if (countdown == null) {
            countdown = new CountDownView(getCodeText, 60, getActivity());
        }
        // The page always opens on step one with step two hidden.
        stepOneView.setVisibility(View.VISIBLE);
        stepTwoView.setVisibility(View.GONE);
        backButton.setOnClickListener(new BackStepListener());
        nextButton.setOnClickListener(new NextStepListener());
        clearUsername.setOnClickListener(new ClearUsernameListener());
        getCodeText.setOnClickListener(new SendCodeListener());
        eyeIcon.setOnClickListener(new EyeToggleListener());
        submitButton.setOnClickListener(new ResetSubmitListener());
	}

	@Override
	protected void onViewReady() {
		super.onViewReady();
		bindViews();
		findService = new ApiClient(getActivity());
	}

	@Override
	public void onRelease() {
		super.onRelease();
		findService.reportAction("forgetpwd");
	}

    class NextStepListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (isRapidClick()) {
				return;
			}
			// The trimmed name goes to lookupAccount, which stores it in the accountName field
			// only when it is non-empty.
			final String accountName = usernameInput.getText().toString().trim();
			lookupAccount(accountName);
		}
	}
	
	
    class BackStepListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
            // Leaving step two clears the masked phone, the new password and the code, but keeps
            // phoneNumber and the user name typed in step one.
            if (stepTwoView.getVisibility() == View.VISIBLE) {
                stepTwoView.setVisibility(View.GONE);
                maskedPhoneText.setText("");
                newPasswordInput.setText("");
                codeInput.setText("");
                stepOneView.setVisibility(View.VISIBLE);
            } else {
                callback.showAccountLogin();
			}
		}
	}

    class SendCodeListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (isRapidClick()) {
				return;
			}
            // phoneNumber is set only after step one succeeds; until then a code request is
            // refused with the enter-phone tip.
            if (TextUtils.isEmpty(phoneNumber)) {
				showToast(CommonUtil.getStringByName("gameshaires_login_input_phone", getActivity()));
			} else {
				CommonUtil.hideSystemKeyBoard(getActivity(), v);
                // The countdown starts before the request is sent and is stopped on a network
                // failure or on a failed parse of the reply.
                countdown.start();
				findService.requestMobileCode(phoneNumber, "findpwd", new HttpCallBack() {
					@Override
					public void onFail(int i, String msg) {
						showToast(msg);
                        countdown.stop();
					}
					@Override
					public void onSuccess(String content) {
						Logger.logInfo("content:"+content);
						callback.getLoginApi().parseHttpResponse(content, new HttpCallBack() {
							@Override
							public void onFail(int i, String msg) {
								showToast(msg);
                                countdown.stop();
							}
							@Override
							public void onSuccess(String content) {
                                showToast(CommonUtil.getStringByName("gameshaires_common_toast_vcode_sent", getActivity()));
							}
						});
					}
				}, true);
			}
		}
	}
	
	

    class ClearUsernameListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
            usernameInput.setText("");
		}
	}
	
	
    class EyeToggleListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
            newPasswordInput.getText().toString();
			if (passwordVisible) {
                newPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
				eyeIcon.setImageResource(getResIdentifier("gameshaires_login_icon_eye_close", "drawable"));
			} else {
                newPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				eyeIcon.setImageResource(getResIdentifier("gameshaires_login_icon_eye_open", "drawable"));
			}
			passwordVisible = !passwordVisible;
		}
	}

    class ResetSubmitListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (isRapidClick()) {
				return;
			}
            String pwd = newPasswordInput.getText().toString().trim();
            String vcode = codeInput.getText().toString().trim();
            resetPassword(phoneNumber, accountName, pwd, vcode);
		}
	}


	/**
	 * Checks run in order: phone and password present, code present, phone length 6 to 12,
	 * password length 6 to 20, and the first failing check shows its tip and stops; a 5-character
	 * password such as abc12 passes the first three checks and is rejected by the last. The name
	 * is not checked, and the phone length check shows the name-limit tip.
	 */
	private void resetPassword(String phone, String name, String pwd, String vcode) {
		if(TextUtils.isEmpty(phone)||TextUtils.isEmpty(pwd)){
			showToast(CommonUtil.getStringByName("gameshaires_tips_login_no_name_or_pwd", getActivity()));
			return;
		}
		if(TextUtils.isEmpty(vcode)){
			showToast(CommonUtil.getStringByName("gameshaires_bind_phone_tips", getActivity()));
			return;
		}
		if(phone.length()<6||phone.length()>12){
			showToast(CommonUtil.getStringByName("gameshaires_tips_name_limit", getActivity()));
			return;
		}
		if(pwd.length()<6||pwd.length()>20){
			showToast(CommonUtil.getStringByName("gameshaires_tips_pwd_limit", getActivity()));
			return;
		}
		findService.findPwd(phone, name, pwd, vcode, new HttpCallBack() {
			@Override
			public void onFail(int i, String msg) {
				showToast(msg);
			}

			@Override
			public void onSuccess(String content) {
				// Only after the reply parses does the page return to account login and show the
				// success toast.
				callback.getLoginApi().parseHttpResponse(content, new HttpCallBack() {
					@Override
					public void onFail(int i, String msg) {
						showToast(msg);
					}

					@Override
					public void onSuccess(String content) {
                        callback.showAccountLogin();
                        showToast("找回密码成功，请您重新登录");
					}
				});
			}
		},true);
	}
	
	/**
	 * Looks up a view id from its resource name at runtime.
	 */
	private int resId(String name) {
		return CommonUtil.getResourcesID(name, "id", getActivity());
	}
	

	private void lookupAccount(final String name) {
		if(TextUtils.isEmpty(name)){
			showToast("用户名不能为空");
			return;
		}
		// The name is stored before the request, so accountName holds the last non-empty name
		// tried even if verification fails.
		accountName=name;
		findService.findPwdVerifyUser(name, new HttpCallBack() {
			@Override
			public void onFail(int i, String msg) {
				showToast(msg);
			}

			@Override
			public void onSuccess(String content) {
				callback.getLoginApi().parseHttpResponse(content, new HttpCallBack() {
					@Override
					public void onFail(int i, String msg) {
						showToast(msg);
					}

					@Override
					public void onSuccess(String content) {
						callback.getLoginApi().parseBindMobile(content, new ResultCallback2() {
							@Override
							public void onSuccess(final Bundle data) {
								// The switch to step two is posted with runOnUiThread because it
								// changes views.
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										phoneNumber = data.getString("mobile");
										stepOneView.setVisibility(View.GONE);
										stepTwoView.setVisibility(View.VISIBLE);
										String head = phoneNumber;
										String tail = phoneNumber;
										// The masked form keeps the first three and last three
										// characters with five asterisks between them, so an
										// 11-digit number gives 3 + 5 + 3 = 11 characters; the
										// full value stays in phoneNumber for the code request and
										// the reset.
										String headStr = head.substring(0, 3);
										String tailStr = tail.substring(tail.length() - 3);
										maskedPhoneText.setText(headStr + "*****" + tailStr);
									}
								});
							}
							@Override
							public void onFail(String msg) {
								showToast(msg);
							}
						});
					}
				});
			}
		});
	}

}
