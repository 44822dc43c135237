/*
 * Shows the sub-accounts stored under one phone number, lets the user pick one from a drop-down
 * list and log in with it, or move to the create-account or phone-login pages. setAccounts
 * supplies the list and a default choice, onViewReady binds the views and click handlers, and
 * onRelease writes the chosen name into the account row. The selected field is shared: the popup
 * handler changes it and the login button passes it to ApiClient.subLogin. Every page change and
 * the login callback go through the LoginContainerView given to the constructor.
 */
package com.priterix.sdk.confuse.login;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priterix.sdk.confuse.api.ApiClient;
import com.priterix.sdk.confuse.ui.BaseActivityView;
import com.priterix.sdk.framework.user.UserInfoBean;

import java.util.ArrayList;

/**
 * 手机号下有多个子账号时，选择其中一个登录，或去创建子账号
 */
public class AccountSelectPage extends BaseActivityView {
	private LoginContainerView container;
	/**
	 * Starts empty, so the popup lists nothing if setAccounts was never called; setAccounts
	 * replaces the reference rather than adding to it.
	 */
	private ArrayList<UserInfoBean> accounts = new ArrayList<UserInfoBean>();
	/**
	 * Current choice; null only when the list is empty, and then the login button does nothing.
	 */
	private UserInfoBean selected;
	private RelativeLayout accountRow;
	private TextView accountText;
	private PopupWindow accountPopup;
	private ApiClient loginApi;

	public AccountSelectPage(Activity activity, String title, LoginContainerView container) {
		super(activity, title);
		this.container = container;
	}

	/**
	 * 可在页面创建前调用，页面显示时（onRelease）刷新
	 */
	public void setAccounts(ArrayList<UserInfoBean> accounts) {
		this.accounts = accounts;
		// Defaults to the first entry, so with accounts [a, b] the row shows a until the user
		// picks b; an empty list clears the choice.
		this.selected = accounts.isEmpty() ? null : accounts.get(0);
	}

	@Override
	protected View createRootView() {
		return inflateView(getLayoutId("gameshaires_login_sub_choose"));
	}

	@Override
	protected void onViewReady() {
		super.onViewReady();
		loginApi = new ApiClient(getActivity());
		accountRow = (RelativeLayout) findView(getIdResId("sdkview_sub_line1"));
		accountText = (TextView) findView(getIdResId("sdkview_sub_line1_account"));
		ImageView selectButton = (ImageView) findView(getIdResId("sdkview_sub_line1_select"));
		Button loginButton = (Button) findView(getIdResId("sdkview_sub_login"));
		findView(getIdResId("sdkview_sub_back")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				container.showPhoneLogin();
			}
		});
		findView(getIdResId("sdkview_sub_to_create")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				container.showCreateSubAccount();
			}
		});
		selectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isRapidClick()) {
					return;
				}
				showAccountPopup();
			}
		});
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores repeated taps and the case where no account is selected.
				if (isRapidClick() || selected == null) {
					return;
				}
				loginSelected();
			}
		});
	}

	@Override
	public void onRelease() {
		super.onRelease();
		// Runs each time the page is shown, so a list given before the views existed still reaches
		// the row; an empty string stands for no choice.
		accountText.setText(selected == null ? "" : selected.getUname());
	}

	private void showAccountPopup() {
		ArrayList<String> names = new ArrayList<String>();
		for (UserInfoBean bean : accounts) {
			names.add(bean.getUname());
		}
		ListView listView = new ListView(getActivity());
		listView.setBackgroundResource(getDrawableId("gameshaires_sdk_listview_pop_bg"));
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				accountPopup.dismiss();
				// position indexes accounts directly because names was built from it in the same
				// order, so tapping row 1 selects accounts.get(1).
				selected = accounts.get(position);
				accountText.setText(selected.getUname());
			}
		});
		// The popup matches the row's width and takes focus; the empty BitmapDrawable background
		// with outside-touchable lets a tap outside close it.
		accountPopup = new PopupWindow(listView, accountRow.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		accountPopup.setOutsideTouchable(true);
		accountPopup.setBackgroundDrawable(new BitmapDrawable());
		accountPopup.showAsDropDown(accountRow);
	}

	private void loginSelected() {
		// Passes an empty string to the shared sub-account callback, where the create page passes
		// the newly entered password.
		loginApi.subLogin(selected, container.subAccountLoginCallback(""));
	}
}
