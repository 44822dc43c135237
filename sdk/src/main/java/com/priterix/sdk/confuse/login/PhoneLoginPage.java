/*
 * Phone-number quick login page: it inflates a layout by resource name, wires its views once
 * onViewReady runs, and prefills the phone field with the first stored user. A drop-down popup
 * lets the user pick another stored account. The send-code link requests an SMS code and runs a
 * countdown. The enter button submits the phone number and code. Requests go through loginApi,
 * while replies are parsed by the container's own login API, which either opens sub-account
 * selection or saves the account. The container also handles switching to the other login and
 * register pages, and onRelease relies on onViewReady having already created loginApi.
 */
package com.priterix.sdk.confuse.login;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priterix.sdk.confuse.accountlist.AccountListAdapter;
import com.priterix.sdk.confuse.api.ApiClient;
import com.priterix.sdk.confuse.ui.BaseActivityView;
import com.priterix.sdk.confuse.util.Logger;
import com.priterix.sdk.framework.http.HttpCallBack;
import com.priterix.sdk.framework.interfaces.SdkResultCallback;
import com.priterix.sdk.framework.user.UserInfoBean;
import com.priterix.sdk.framework.user.UserInfoManager;
import com.priterix.sdk.framework.utils.CommonUtil;
import com.priterix.sdk.framework.view.common.CountDownView;

import java.util.ArrayList;
import java.util.List;

public class PhoneLoginPage extends BaseActivityView {

	/**
	 * Container that switches pages and supplies the shared login API and the internal result
	 * callback used after a successful login.
	 */
	private LoginContainerView loginNavigator;
	private RelativeLayout accountRow;
	private EditText phoneInput;
	private ImageView accountSelectButton;
	private ImageView clearButton;
	private EditText vcodeInput;
	private TextView vcodeView;
	private Button enterButton;
	private TextView quickRegView;
	private TextView regByPhoneView;

	private TextView accountLoginView;


	/**
	 * Built lazily on the first tap of the account selector; it stays null until then.
	 */
	private PopupWindow accountPopup;
	/**
	 * Read once in initViews and shared by the prefill, the popup adapter and the popup item
	 * clicks, so list positions match entries.
	 */
	private List<UserInfoBean> userInfos;
	private AccountListAdapter accountAdapter;
	/**
	 * Only created when the send-code view is visible during setup; SendCodeClickListener starts
	 * and stops it.
	 */
	private CountDownView vcodeCountdown;
	private ApiClient loginApi;

	public PhoneLoginPage(Activity context, String displayString, LoginContainerView loginContainer) {
		super(context, displayString);
		this.loginNavigator = loginContainer;
	}

	// 初始化视图
	private void initViews() {
		accountRow = (RelativeLayout) findView(getIdResId("sdkview_login_phone_line1"));
		phoneInput = (EditText) findView(getIdResId("sdkview_login_phone_line1_input"));
		accountSelectButton = (ImageView) findView(getIdResId("sdkview_login_phone_line1_select_account"));
		clearButton = (ImageView) findView(getIdResId("sdkview_login_phone_line1_clear"));
		vcodeInput = (EditText) findView(getIdResId("sdkview_login_phone_line2_input"));
		vcodeView = (TextView) findView(getIdResId("sdkview_login_phone_line2_vcode"));
		enterButton = (Button) findView(getIdResId("sdkview_login_phone_entergame"));
		quickRegView = (TextView) findView(getIdResId("sdkview_login_phone_quickreg"));
		regByPhoneView = (TextView) findView(getIdResId("sdkview_login_phone_regbyphone"));
		accountLoginView = (TextView) findView(getIdResId("sdkview_login_phone_accountlogin"));
		// CountDownView is given the send-code view and a count of 60, so that view itself shows
		// the countdown.
		if (vcodeView.getVisibility() == View.VISIBLE) {
			if (null == vcodeCountdown) {
				vcodeCountdown = new CountDownView(vcodeView, 60, getActivity());
			}
		}
		// The clear button is shown only while the phone field has focus and is hidden again when
		// focus leaves.
		phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					clearButton.setVisibility(View.VISIBLE);
				} else {
					clearButton.setVisibility(View.GONE);
				}
			}
		});
		clearButton.setOnClickListener(new ClearInputClickListener());
		accountSelectButton.setOnClickListener(new AccountSelectClickListener());
		vcodeView.setOnClickListener(new SendCodeClickListener());
		enterButton.setOnClickListener(new LoginClickListener());
		quickRegView.setOnClickListener(new QuickRegClickListener());
		regByPhoneView.setOnClickListener(new RegByPhoneClickListener());
		accountLoginView.setOnClickListener(new AccountLoginClickListener());
		// A null or empty stored list leaves the phone field blank; otherwise the most recent
		// entry at index 0 is shown.
		UserInfoManager uim = new UserInfoManager(getActivity());
		userInfos = uim.getUsers(getActivity());
		if (userInfos != null && userInfos.size() > 0) {
			phoneInput.setText(userInfos.get(0).getUname());
		}
	}

	// 初始化账户弹框
	private void initAccountPopup() {
		ListView listView = new ListView(getActivity());
		listView.setCacheColorHint(Color.WHITE);
		listView.setFocusable(false);
		listView.setDivider(null);
		listView.setBackgroundResource(CommonUtil.getResourcesID("gameshaires_sdk_listview_pop_bg", "drawable", getActivity()));
		// The clicked position indexes userInfos directly, which works because the adapter is
		// built from that same list.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (null != accountPopup) {
					accountPopup.dismiss();
				}
				phoneInput.setText(userInfos.get(position).getUname());
			}
		});
		// Width comes from accountRow at the moment of the first tap, so the popup matches the row
		// as laid out then; the final true makes the window focusable.
		accountPopup = new PopupWindow(listView, accountRow.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		accountPopup.setFocusable(true);
		accountPopup.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the popup can dismiss it.
		accountPopup.setBackgroundDrawable(new BitmapDrawable());
		accountAdapter = new AccountListAdapter(getActivity(), userInfos);
		listView.setAdapter(accountAdapter);
		accountAdapter.notifyDataSetChanged();
	}

	// 手机号登陆
	public void loginWithPhone(String phoneNumber, String vcode) {
		String progressBarText = CommonUtil.getStringByName("gameshaires_login_ing", getActivity());
		// TextUtils.isEmpty also treats null as empty; either missing value shows a toast and
		// sends no request.
		if (TextUtils.isEmpty(phoneNumber)) {
			showToast(CommonUtil.getStringByName("gameshaires_tips_login_no_phone_number", getActivity()));
			return;
		}
		if (TextUtils.isEmpty(vcode)) {
			showToast(CommonUtil.getStringByName("gameshaires_common_toast_vcode_is_null", getActivity()));
			return;
		}
		// The false flag and progressBarText are passed through to mobileQuickLogin along with the
		// callback chain below.
		loginApi.mobileQuickLogin(phoneNumber, vcode, new com.priterix.sdk.framework.http.HttpCallBack() {
			@Override
			public void onSuccess(String content) {
				// The response goes through parseHttpResponse twice before parseLoginResult. A
				// failure at either step shows its message as a toast and stops there.
				loginNavigator.getLoginApi().parseHttpResponse(content, new com.priterix.sdk.framework.http.HttpCallBack() {
					@Override
					public void onSuccess(String content) {
						loginNavigator.getLoginApi().parseHttpResponse(content, new com.priterix.sdk.framework.http.HttpCallBack() {
							@Override
							public void onSuccess(String content) {
								loginNavigator.getLoginApi().parseLoginResult(content, "", Boolean.TRUE, false, new com.priterix.sdk.framework.interfaces.SdkResultCallback() {
									@Override
									public void onSuccess(Bundle b) {
										// The Bundle keys isPhoneLogin, uinfos and app_active must
										// match what parseLoginResult puts in. A phone login goes
										// to sub-account choice; otherwise only the first entry is
										// saved, so the list is expected to be non-empty here.
										boolean isPhoneLogin = b.getBoolean("isPhoneLogin");
										@SuppressWarnings("unchecked")
										ArrayList<UserInfoBean> uinfos = b.getParcelableArrayList("uinfos");
										String activeUrl = b.getString("app_active");
										if (isPhoneLogin) {
											Logger.logWarn("大号登录，跳转到小号选择界面");
											loginNavigator.showSubAccounts(uinfos);
										} else {
											loginNavigator.getLoginApi().saveLoginAccount(uinfos.get(0), activeUrl,
													"", true, false, loginNavigator.getInternalCallback());
										}
									}
									// A failure from parseLoginResult shows its message; a
									// cancel is ignored.
									@Override
									public void onFail(String errInfo) {
										showToast(errInfo);
									}
									@Override
									public void onCancel(String errInfo) {
									}
								});
							}
							@Override
							public void onFail(int errCode, String msg) {
								showToast(msg);
							}
						});
					}
					@Override
					public void onFail(int errCode, String msg) {
						showToast(msg);
					}
				});
			}
			@Override
			public void onFail(int errCode, String msg) {
				showToast(msg);
			}
		}, false, progressBarText);
	}

	private class RegByPhoneClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// 注册界面
			loginNavigator.showRegisterPhone();
		}
	}

	private class AccountLoginClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			loginNavigator.showAccountLogin();
		}
	}

	private class QuickRegClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			loginNavigator.showRegisterAccount();
		}
	}

	/**
	 * Empties the phone field; the stored accounts are unchanged.
	 */
	class ClearInputClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			phoneInput.setText("");
		}
	}

	class AccountSelectClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Repeated taps within the base class's rapid-click window are ignored, so the popup
			// does not flicker open and shut.
			if (isRapidClick()) {
				return;
			}
			// Toggles the popup. On the first tap it is built first; a fresh popup is never
			// showing, so that path always opens it.
			if (null != accountPopup) {
				if (!accountPopup.isShowing()) {
					accountPopup.showAsDropDown(accountRow);
				} else {
					accountPopup.dismiss();
				}
			} else {
				initAccountPopup();
				if (!accountPopup.isShowing()) {
					accountPopup.showAsDropDown(accountRow);
				} else {
					accountPopup.dismiss();
				}
			}
		}
	}

	class SendCodeClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			if (isRapidClick()) {
				return;
			}
			// An empty phone number shows a toast and returns before the countdown starts, so the
			// view stays clickable.
			String phoneNumber = phoneInput.getText().toString();
			if (TextUtils.isEmpty(phoneNumber)) {
				showToast(CommonUtil.getStringByName("gameshaires_login_input_phone", getActivity()));
				return;
			} else {
				CommonUtil.hideSystemKeyBoard(getActivity(),view);
			}
			// The countdown starts before the request, blocking repeat sends at once. It is
			// stopped on either a network failure or a parse failure, so the user can ask for a
			// code again.
			vcodeCountdown.start();
			// The "quick_login" purpose tags this code for the same flow that mobileQuickLogin
			// later checks.
			loginApi.requestMobileCode(phoneNumber, "quick_login", new com.priterix.sdk.framework.http.HttpCallBack() {
				@Override
				public void onSuccess(String content) {
					Logger.logInfo("content:" + content);
					loginNavigator.getLoginApi().parseHttpResponse(content, new com.priterix.sdk.framework.http.HttpCallBack() {
						@Override
						public void onSuccess(String content) {
							showToast(CommonUtil.getStringByName("gameshaires_common_toast_vcode_sent", getActivity()));
						}

						@Override
						public void onFail(int errCode, String msg) {
							showToast(msg);
							vcodeCountdown.stop();
						}
					});
				}

				@Override
				public void onFail(int errCode, String msg) {
					showToast(msg);
					vcodeCountdown.stop();
				}
			}, true);
		}

	}

	class LoginClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (isRapidClick()) {
				return;
			}
			// Both values are trimmed, so whitespace-only input reaches loginWithPhone as empty
			// and is rejected there.
			String phoneNumber = phoneInput.getText().toString();
			String vcode = vcodeInput.getText().toString();
			phoneNumber = (null == phoneNumber) ? phoneNumber : phoneNumber.trim();
			vcode = (null == vcode) ? vcode : vcode.trim();
			loginWithPhone(phoneNumber, vcode);
		}
	}

	@Override
	protected View createRootView() {
		// The layout is looked up by name at run time, so it must exist in the host app's
		// resources.
		return inflateView(CommonUtil.getResourcesID("gameshaires_login_phone", "layout", getActivity()));
	}

	@Override
	protected void onViewReady() {
		// Views are wired before loginApi exists. This is fine because listeners use loginApi only
		// on click, after this method has returned.
		initViews();
		loginApi = new ApiClient(getActivity());
	}

	@Override
	public void onRelease() {
		super.onRelease();
		// Reports the login_show_phone action through loginApi when the page is released, after
		// the base release.
		loginApi.reportAction("login_show_phone");
	}
}
