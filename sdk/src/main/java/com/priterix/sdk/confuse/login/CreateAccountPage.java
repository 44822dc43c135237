/*
 * Collects a name and password for a new sub-account, checks them locally, and sends them with the
 * stored phone number through ApiClient.addSub, using the container's sub-account callback.
 * onViewReady wires the inputs: a clear icon visible only while the name field has focus, an eye
 * icon that toggles password masking, a back button to the account list, and an enter button that
 * trims both fields before validation. Validation stops at the first failing rule and shows a
 * single toast.
 */
package com.priterix.sdk.confuse.login;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.priterix.sdk.confuse.api.ApiClient;
import com.priterix.sdk.confuse.config.GameConfig;
import com.priterix.sdk.confuse.ui.BaseActivityView;
import com.priterix.sdk.framework.user.UserInfoBean;
import com.priterix.sdk.framework.utils.CommonUtil;

/**
 * 在当前手机号下创建子账号，创建成功后直接登录该子账号
 */
public class CreateAccountPage extends BaseActivityView {
	private LoginContainerView container;
	private EditText nameInput;
	private EditText pwdInput;
	private ImageView eyeIcon;
	/**
	 * Starts true, so the first eye tap masks the password; each tap swaps the transformation and
	 * icon, then flips this flag.
	 */
	private boolean pwdVisible = true;
	private ApiClient loginApi;

	public CreateAccountPage(Activity activity, String title, LoginContainerView container) {
		super(activity, title);
		this.container = container;
	}

	@Override
	protected View createRootView() {
		return inflateView(getLayoutId("gameshaires_login_sub_create"));
	}

	@Override
	protected void onViewReady() {
		super.onViewReady();
		loginApi = new ApiClient(getActivity());
		nameInput = (EditText) findView(getIdResId("sdkview_subcreate_line1_input"));
		pwdInput = (EditText) findView(getIdResId("sdkview_subcreate_line2_input"));
		eyeIcon = (ImageView) findView(getIdResId("sdkview_subcreate_line2_eye"));
		final ImageView clearIcon = (ImageView) findView(getIdResId("sdkview_subcreate_line1_clear"));
		nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				clearIcon.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
			}
		});
		clearIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nameInput.setText("");
			}
		});
		eyeIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pwdVisible) {
					pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
					eyeIcon.setImageResource(getDrawableId("gameshaires_login_icon_eye_close"));
				} else {
					pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					eyeIcon.setImageResource(getDrawableId("gameshaires_login_icon_eye_open"));
				}
				pwdVisible = !pwdVisible;
			}
		});
		findView(getIdResId("sdkview_subcreate_back")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns to the account list, passing null instead of a new list.
				container.showSubAccounts(null);
			}
		});
		findView(getIdResId("sdkview_subcreate_entergame")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isRapidClick()) {
					return;
				}
				// Trimming first means a name of only spaces counts as empty and outer spaces
				// don't count toward the length limits.
				createAccount(nameInput.getText().toString().trim(), pwdInput.getText().toString().trim());
			}
		});
	}

	/**
	 * 与帐号注册相同的规则：都不为空，帐号6到12位，密码6到20位
	 */
	private void createAccount(String name, String pwd) {
		// Rules run in order: empty fields, then name length 6 to 12, then password length 6 to
		// 20. For example a 5-character name with a 3-character password shows only the name
		// toast.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
			showToast(CommonUtil.getStringByName("gameshaires_tips_login_no_name_or_pwd", getActivity()));
			return;
		} else if (name.length() < 6 || name.length() > 12) {
			showToast(CommonUtil.getStringByName("gameshaires_tips_name_limit", getActivity()));
			return;
		} else if (pwd.length() < 6 || pwd.length() > 20) {
			showToast(CommonUtil.getStringByName("gameshaires_tips_pwd_limit", getActivity()));
			return;
		}
		UserInfoBean bean = new UserInfoBean();
		bean.setUname(name);
		bean.setPwd(pwd);
		// The phone number comes from stored config, not from this page's inputs.
		bean.setPhone(GameConfig.getPhoneNumber(getActivity()));
		// The password is handed to the shared callback, unlike the account-select page, which
		// passes an empty string.
		loginApi.addSub(bean, container.subAccountLoginCallback(pwd));
	}
}
