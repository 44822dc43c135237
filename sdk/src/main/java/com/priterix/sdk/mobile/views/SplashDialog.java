/*
 * Shows a full-screen splash image for a fixed time, then closes itself and notifies a
 * SplashCallback. show() must come first, because the content layout is only built in onCreate,
 * which runs on the first show. showSplash then sets the orientation-specific image as background
 * and posts a delayed message whose handler dismisses and calls onEnd. Start and end are logged
 * through LogUtil.
 */
package com.priterix.sdk.mobile.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.priterix.sdk.framework.utils.CommonUtil;
import com.priterix.sdk.mobile.utils.LogUtil;

import java.io.File;

/**
 * 闪屏，显示时长
 */
public class SplashDialog extends Dialog{
	private Context context;
	/**
	 * Delay in seconds; showSplash multiplies by 1000, so 2 gives 2000 ms.
	 */
	private int durationSeconds=2;//默认闪屏2s，
	private SplashCallback callback;
	private LinearLayout contentLayout;
	public SplashDialog(Context context) {
		super(context);
		this.context=context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getContext().setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		contentLayout=new LinearLayout(context);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		setContentView(contentLayout);
	}
	
	public void showSplash(){
		trackEvent("闪屏开始：渠道闪屏");
		// The asset is chosen by orientation: priterix_splash/priterix_splash_port.jpg or
		// priterix_splash_land.jpg.
		Bitmap bg=CommonUtil.isScreenOriatationPortrait(context)
				?CommonUtil.getImageFromAssetsFile(context,"priterix_splash"+File.separator+"priterix_splash_port.jpg")
				:CommonUtil.getImageFromAssetsFile(context,"priterix_splash"+File.separator+"priterix_splash_land.jpg");
		BitmapDrawable bd = new BitmapDrawable(context.getResources(), bg);
		contentLayout.setBackground(bd);
		handler.sendEmptyMessageDelayed(0, durationSeconds*1000);
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the dialog, so the
	 * delayed dismiss runs on that thread.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismisses before onEnd so the splash is gone when the callback runs.
			dismiss();
			if(callback!=null){
				callback.onEnd();
			}
		};
	};
	
	public void setCallback(SplashCallback callback){
		this.callback=callback;
	}
	
	public SplashCallback getCallback(){
		return callback;
	}
	
	public static interface SplashCallback{
		void onEnd();
	}
	
	@Override
	public void dismiss() {
		// Logged on every dismiss, including the timed one.
		super.dismiss();
		trackEvent("闪屏结束");
	}
	
	private void trackEvent(String string) {
		LogUtil.logInfo("SplashDialog",string);
	}

	@Override
	public void show() {
		super.show();
		trackEvent("闪屏开始：默认");
	}
}
