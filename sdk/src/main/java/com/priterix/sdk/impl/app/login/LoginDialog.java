/*
 * Hosts the login UI in a dialog whose layout, theme and views are looked up by resource name
 * through CommonUtil. The constructor records the screen width, and onCreate uses it to size the
 * central frame and to pad the notice text. The notice strip shows only when stored scroll text
 * exists, and tapping it opens a stored URL. A downloaded bitmap replaces the background only when
 * a stored start time passes a check and a URL is set. The LoginContainerView root is added into
 * the frame, and pressing back dismisses the dialog and reports cancellation after 500 ms.
 */
package com.priterix.sdk.impl.app.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.priterix.sdk.confuse.login.LoginContainerView;
import com.priterix.sdk.confuse.config.SdkPreferences;
import com.priterix.sdk.confuse.util.WebLauncher;
import com.priterix.sdk.confuse.ui.BaseActivityView;
import com.priterix.sdk.framework.interfaces.SdkResultCallback;
import com.priterix.sdk.framework.utils.CommonUtil;
import com.priterix.sdk.framework.utils.ImageUtil;

public class LoginDialog extends Dialog {

	private FrameLayout contentFrame;
	private Context context;
	private int screenWidth;

	/**
	 * Every message delivered here dismisses the dialog and calls onCancel with an empty string;
	 * because dispatchMessage is overridden, the message's what value plays no part.
	 */
	private Handler dismissHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			dismiss();
			if (callback != null) {
				callback.onCancel("");
			}
		}
	};
	private SdkResultCallback callback;
	private FrameLayout scrollMessageBg;
	private int contentWidth;
	private TextView notificationText;
	private ImageView backgroundImage;

	public LoginDialog(Context context, SdkResultCallback callback) {
		super(context);
		this.context = context;
		this.callback = callback;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		// Read only once at construction, so both the frame size and the notice padding use the
		// width the screen had when the dialog was built.
		screenWidth = displayMetrics.widthPixels;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set on the context before setContentView, so the layout is inflated with
		// it.
		getContext().setTheme(
				CommonUtil.getResourcesID("gameshaires_logindialog_theme", "style", context));
		setContentView(CommonUtil.getResourcesID("gameshaires_dialog_login", "layout", context));

		contentFrame = findViewById(CommonUtil.getResourcesID("content", "id", context));
		backgroundImage = findViewById(CommonUtil.getResourcesID("rl_bg", "id",
			context));
		scrollMessageBg = findViewById(CommonUtil.getResourcesID("scroll_message_bg", "id",
			context));
		loadBackground(backgroundImage);
		notificationText = findViewById(CommonUtil.getResourcesID("notification",
			"id", context));

		FrameLayout.LayoutParams layoutParams;
		// Landscape uses 60% of the width with a 0.7 aspect, so 1920 px gives a 1152 x 806 frame;
		// portrait uses 90% with a 0.8 aspect, so 1080 px gives 972 x 777.
		if (CommonUtil.isScreenLandscape(context)) { // 横屏 如手机的坐标横向切换了
			double width = 0.6 * screenWidth;
			int height = (int) (width * 0.7d);

			layoutParams = new FrameLayout.LayoutParams((int) width, height);
		} else {// 竖屏
			double width = 0.9 * screenWidth;
			int height = (int) (width * 0.8d);
			layoutParams = new FrameLayout.LayoutParams((int) width, height);
		}
		layoutParams.gravity = Gravity.CENTER;
		contentFrame.setLayoutParams(layoutParams);

		String scrollMessageText = SdkPreferences.getScrollMessageText(context);
		contentWidth = screenWidth;
		if (!TextUtils.isEmpty(scrollMessageText)) {
			String space = "";
			// Pads with full-width spaces, one per three text widths plus one: at 1080 px and a 36
			// px text size, 1080 / 108 = 10, so 11 spaces. The text becomes padding, message,
			// double padding, message.
			for (int i = 0; i < ((int) (contentWidth / (notificationText.getTextSize() * 3))) + 1; i++) {// 文字大小三倍宽度
				space = space + "　";
			}
			notificationText.setText(space + scrollMessageText + space + space + scrollMessageText);
			notificationText.setOnClickListener(new UrlClickListener());
		} else {
			// With no scroll text, both the strip background and the text view are removed from
			// layout.
			scrollMessageBg.setVisibility(View.GONE);
			notificationText.setVisibility(View.GONE);
		}

		// The cast requires that the constructor's context is an Activity.
		BaseActivityView containerView = new LoginContainerView((Activity) context, "登录主界面",
				this, callback);
		contentFrame.addView(containerView.getRootView());

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed; clearing pending messages first means presses within 500 ms of each
		// other lead to one dismissal and one onCancel.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismissHandler.removeMessages(0);
			dismissHandler.sendEmptyMessageDelayed(0, 500);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	/**
	 * 更换登录背景图
	 */
	@SuppressWarnings("deprecation")
	private void loadBackground(final ImageView backgroundView){
		String bgUrl = SdkPreferences.getSkinLoginBgUrl(context);
		// Returns without loading when the stored start time is blank or
		// CommonUtil.isDisplayLoginLogo rejects it, and likewise when the URL is empty.
		if (TextUtils.isEmpty(SdkPreferences.getSkinLoginBgStartTime(context).trim())){
			return;
		}else if(!CommonUtil.isDisplayLoginLogo(SdkPreferences.getSkinLoginBgStartTime(context).trim())){
			return;
		}
		if (TextUtils.isEmpty(bgUrl))return;
		ImageUtil imageUtil=new ImageUtil(context);
		imageUtil.loadImage(bgUrl,new ImageUtil.ImageCallback() {
			@Override
			public void onSuccess(Bitmap img, String data) {
				if (img!=null){
					backgroundView.setBackground(new BitmapDrawable(img));
				}
			}

			// On failure the layout's own background stays.
			@Override
			public void onFail(String data) {

			}
		});
	}
	class UrlClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// The URL is read at click time, so a value stored after the dialog opened is used.
			if (!TextUtils.isEmpty(SdkPreferences.getScrollMessageUrl(context))) {
				WebLauncher.openUrl(context, SdkPreferences.getScrollMessageUrl(context));
			}

		}
	}

}
