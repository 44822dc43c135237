/*
 * Shows the account-and-password login page and drives its sign-in flow. onViewReady binds the
 * views, builds the combined list of stored accounts and pre-fills the first one, then creates the
 * ApiClient used by login and by the release report. The login click checks the inputs, calls the
 * server, passes the reply through two nested parseHttpResponse calls and hands the result to
 * parseLoginResult. The outcome either opens sub-account selection or saves the account, and all
 * page switches go through the LoginContainerView passed in. The account drop-down is a
 * PopupWindow built on first use that shows allUsers through AccountListAdapter.
 */
package com.priterix.sdk.confuse.login;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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

import java.util.ArrayList;
import java.util.List;

public class AccountLoginPage extends BaseActivityView {

	private ImageView backButton;
    private ImageView dropdownArrow;
	private EditText accountInput, passwordInput;
	Button loginButton;
	private TextView registerText;
    private TextView forgetText;
	private TextView quickLoginText;
    private ImageView clearIcon;
	private ImageView eyeIcon;
    /**
     * false means the password is masked; PasswordEyeListener flips it on each click.
     */
    private boolean passwordVisible = false;
    LoginContainerView callback;

    public AccountLoginPage(Activity context, String pageId, LoginContainerView callback) {
        super(context, pageId);
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle = (Bundle) msg.obj;
                AccountLoginPage.this.callback.getLoginApi().parseLoginResult(bundle.getString("content"), bundle.getString("pwd"), false, false, AccountLoginPage.this.callback.getInternalCallback());
            }
        };
        // The container switches between login pages and supplies the login API, and every
        // listener below goes through it.
        this.callback = callback;
	}


	@Override
	protected View createRootView() {
		return inflateView(CommonUtil.getResourcesID("gameshaires_login_account", "layout", getActivity()));
	}

	private void bindViews() {
		backButton = (ImageView) findView(getIdResId("sdkview_login_account_back"));
		backButton = (ImageView) findView(getIdResId("sdkview_login_account_back"));
		dropdownArrow = (ImageView) findView(getIdResId("sdkview_login_account_line1_select"));
		accountInput = (EditText) findView(getIdResId("sdkview_login_account_line1_input"));
		passwordInput = (EditText) findView(getIdResId("sdkview_login_account_line2_input"));
		loginButton = (Button) findView(getIdResId("sdkview_login_account_entergame"));
		registerText = (TextView) findView(getIdResId("sdkview_login_regaccount"));
		forgetText = (TextView) findView(getIdResId("sdkview_login_account_forgetpassword"));
		quickLoginText = (TextView) findView(getIdResId("sdkview_login_account_quicklogin"));
		accountRow = (RelativeLayout) findView(getIdResId("sdkview_login_account_line1"));
		// The clear icon appears only while the account field has focus; the listener reads
		// clearIcon only when focus changes, and clearIcon is assigned a few lines below.
		accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					clearIcon.setVisibility(View.VISIBLE);
				}else{
					clearIcon.setVisibility(View.GONE);
				}
			}
		});
		clearIcon = (ImageView) findView(getIdResId("sdkview_login_account_line1_clear"));
		eyeIcon = (ImageView) findView(getIdResId("sdkview_login_account_line2_eye"));


		backButton.setOnClickListener(new BackListener());
        dropdownArrow.setOnClickListener(new AccountDropdownListener());
        loginButton.setOnClickListener(new LoginListener());
        registerText.setOnClickListener(new RegisterListener());
        forgetText.setOnClickListener(new ForgetPasswordListener());
        quickLoginText.setOnClickListener(new QuickLoginListener());
        eyeIcon.setOnClickListener(new PasswordEyeListener());
		clearIcon.setOnClickListener(new ClearAccountListener());
		// allUsers lists the accounts from getUsers first, then appends those from getSystemUsers,
		// and a null or empty source is skipped; with two saved accounts and one system account
		// the order is saved1, saved2, system1.
		allUsers = new ArrayList<>();
		savedUsers = new UserInfoManager(getActivity()).getUsers(getActivity());
		if(savedUsers!=null&&savedUsers.size()>0){
			allUsers.addAll(savedUsers);
		}
		recentUsers = new UserInfoManager(getActivity()).getSystemUsers(getActivity());
		if(recentUsers!=null&&recentUsers.size()>0){
			allUsers.addAll(allUsers.size(),recentUsers);
		}
		// The first entry of the merged list fills both fields; with no stored accounts the fields
		// stay as inflated.
		if(allUsers.size()>0){
			accountInput.setText(allUsers.get(0).getUname());
			passwordInput.setText(allUsers.get(0).getPwd());
		}
	}

	@Override
	protected void onViewReady() {
		super.onViewReady();
		bindViews();
		// loginSrv is used by the login listener and by onRelease.
		loginSrv = new ApiClient(getActivity());
	}

	@Override
	public void onRelease() {
		super.onRelease();
		// Reports the login_show action each time the page is released.
		loginSrv.reportAction("login_show");
	}


    private ArrayList<UserInfoBean> allUsers;
    private ApiClient loginSrv;
	private List<UserInfoBean> savedUsers;
	private List<UserInfoBean> recentUsers;
    private AccountListAdapter adapter;
    private PopupWindow pop;
    private RelativeLayout accountRow;

    class BackListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
            callback.showPhoneLogin();
		}
	}

    class AccountDropdownListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// isRapidClick drops repeated taps; the popup is built on the first open and after
			// that toggles between shown below the account row and dismissed.
			if (isRapidClick()) {
				return;
			}
            if (pop != null) {
                if (!pop.isShowing()) {
                    pop.showAsDropDown(accountRow);
                } else {
                    pop.dismiss();
                }
            } else {
                createAccountPopup();
                if (!pop.isShowing()) {
                    pop.showAsDropDown(accountRow);
                } else {
                    pop.dismiss();
                }
            }
		}
	}

    class LoginListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (isRapidClick()) {
				return;
			}
			// Both fields are trimmed, so input of only spaces counts as empty and shows the
			// missing name-or-password tip.
			final String accountName = accountInput.getText().toString().trim();
			final String pwd = passwordInput.getText().toString().trim();
			if(TextUtils.isEmpty(accountName)||TextUtils.isEmpty(pwd)){
				showToast(CommonUtil.getStringByName("gameshaires_tips_login_no_name_or_pwd", getActivity()));
				return;
			}
			// The button stays disabled while the request runs and is enabled again on server
			// failure or on the first success callback, before the reply is parsed.
			if(loginButton!=null){
				loginButton.setEnabled(false);
			}

			loginSrv.login(accountName, pwd, new HttpCallBack() {
				@Override
				public void onFail(int statusCode, String msg) {
					loginButton.setEnabled(true);
					showToast(msg);
				}

				@Override
				public void onSuccess(String content) {
					if(loginButton!=null){
						loginButton.setEnabled(true);
					}
					// The reply goes through parseHttpResponse twice in a row, the inner call
					// parsing the content produced by the outer one, before parseLoginResult sees
					// it.
					callback.getLoginApi().parseHttpResponse(content, new HttpCallBack() {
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
									// The trimmed password is passed along so that the account can
									// be saved with it.
									callback.getLoginApi().parseLoginResult(content, pwd, true, false, new SdkResultCallback() {
										@Override
										public void onSuccess(Bundle data) {
											// isPhoneLogin true opens sub-account selection with
											// the uinfos list; otherwise the first entry of uinfos
											// is saved together with app_active and the password,
											// and the result goes to the container's internal
											// callback.
											boolean isBigUserLogin=data.getBoolean("isPhoneLogin");
											ArrayList<UserInfoBean> subAccounts=data.getParcelableArrayList("uinfos");
											String isActive =data.getString("app_active");
											if(isBigUserLogin){
												Logger.logWarn("大号登录，跳转到小号选择界面");
												callback.showSubAccounts(subAccounts);
											}else{
												callback.getLoginApi().saveLoginAccount(subAccounts.get(0), isActive, pwd, true, false, callback.getInternalCallback());
											}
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
							});
						}
					});
				}
			},true,"");

		}
	}

	

    class ClearAccountListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			accountInput.setText("");
		}
	}
	
	

    class PasswordEyeListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			passwordInput.getText().toString();
			// Each click swaps between masked and plain text and sets the eye icon to match; since
			// passwordVisible starts false, the first click shows the password with the open-eye
			// icon.
			if (passwordVisible) {
				passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
				eyeIcon.setImageResource(getResIdentifier("gameshaires_login_icon_eye_close", "drawable"));
			} else {
				passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				eyeIcon.setImageResource(getResIdentifier("gameshaires_login_icon_eye_open", "drawable"));
			}
			passwordVisible = !passwordVisible;
		}
	}

    class QuickLoginListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
            // Quick login opens the same phone login page as the back button.
            callback.showPhoneLogin();
		}
	}

    class ForgetPasswordListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
            callback.showForgotPassword();
		}
	}

    class RegisterListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
            callback.showRegisterPhone();
		}
	}
    
    private void createAccountPopup() {
		ListView adapterView = new ListView(getActivity());
		adapterView.setCacheColorHint(0xffffffff);
		adapterView.setFocusable(false);
		adapterView.setDivider(null);
		adapterView.setBackgroundResource(getDrawableId("gameshaires_sdk_listview_pop_bg"));
		// 设置响应ListView item 点击事件
		adapterView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tapped row closes the popup and copies that account's name and password into
				// the inputs; position indexes allUsers, the same list the adapter shows and
				// removes from, so the indexes stay aligned after a deletion.
				if(pop!=null){
					pop.dismiss();
				}
				accountInput.setText(allUsers.get(position).getUname());
				passwordInput.setText(allUsers.get(position).getPwd());
			}
		});
		// The popup takes the account row's width when it is built on the first open; it is
		// focusable and touches outside it are allowed.
		pop = new PopupWindow(adapterView, accountRow.getWidth(),ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());

		// The adapter is given allUsers itself, so its deletions shrink the list this page reads
		// from.
		adapterView.setAdapter(adapter=new AccountListAdapter(getActivity(), allUsers));
		adapter.notifyDataSetChanged();
	}

}
