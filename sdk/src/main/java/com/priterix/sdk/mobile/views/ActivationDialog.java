/*
 * Shows a non-cancelable dialog where the player enters an activation code, with buttons leading
 * to a web page and a QQ group for getting one. The caller first supplies the activation id, QQ
 * group key and web URL through setActivationInfo; onCreate inflates the layout, sizes the content
 * box and wires the three buttons to onClick. Confirming sends the code through RequestSender,
 * then passes the reply through two ResponseHandler parsing steps. The dialog closes only when the
 * parsed value is 1, and any failure shows its message in the tips view and clears the input.
 */
package com.priterix.sdk.mobile.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priterix.sdk.framework.http.HttpCallBack;
import com.priterix.sdk.framework.utils.CommonUtil;
import com.priterix.sdk.msdk.http.RequestSender;
import com.priterix.sdk.msdk.http.ResponseHandler;
import com.priterix.sdk.mobile.utils.SdkActions;

public class ActivationDialog extends Dialog implements View.OnClickListener{
	private Context context;
	private LinearLayout contentLayout;
	private TextView gameNameView;
	private EditText codeInput;
	private TextView tipsView;
	private RelativeLayout webButton;
	private Button enterButton;
	private String webUrl="";
	private String qqGroup="";
	private String activationId="";
	private RelativeLayout qqButton;
	private int screenWidth;
	/**
	 * Here webApi only parses replies and qqApi only sends the activation request.
	 */
	private ResponseHandler webApi;
	private RequestSender qqApi;
	
	public ActivationDialog(Context context) {
		super(context);
		this.context=context;
		WindowManager wm = (WindowManager)
				context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		// Width is read once here; layoutContent later sizes the content box from it.
		screenWidth = outMetrics.widthPixels;
		webApi=new ResponseHandler(context);
		qqApi=new RequestSender(context);
	}
	
	private void showToast(String msg){
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		// v matches at most one of the three buttons, so only one branch runs per click.
		if(v==enterButton){
			//确认激活码
			String code=codeInput.getText().toString();
			if(TextUtils.isEmpty(code)){
				showToast("激活码不可以为空");
				return;
			}
			// activationId stays empty until setActivationInfo is called with a non-empty id.
			if(TextUtils.isEmpty(activationId)){
				showToast("激活ID为空，请检查接口数据");
				return;
			}
			// Hides any earlier error before the new request so a stale message is not left
			// showing.
			showError(false, "");
			qqApi.activateCode(activationId, code,true, new HttpCallBack() {

				@Override
				public void onSuccess(String string) {

				    webApi.parseResponse(string, new HttpCallBack() {
				        @Override
				        public void onSuccess(String response) {
							webApi.parseUserActive(response, new HttpCallBack() {
								@Override
								public void onSuccess(String data) {
									// The final parse yields a status string; 1 means activated,
									// and any other number shows a generic failure.
									if(Integer.parseInt(data)==1){
										//激活成功，关闭激活码
										dismiss();
									}else{
										showError(true, "激活失败");
									}
								}

								@Override
								public void onFail(int code, String msg) {
									// Shows the parser's message as is, while the two outer
									// failures prefix it with the failure label.
									showError(true, msg);
								}
							});
				        }

						@Override
						public void onFail(int code, String msg) {
                            showError(true, "激活失败:"+msg);
						}
				    });
				}
				
				@Override
				public void onFail(int code, String msg) {
					showError(true, "激活失败:"+msg);
				}
			});

		}
		if(v==webButton){
			//查看官网
			if(TextUtils.isEmpty(webUrl)){
				showToast("暂时还没有激活码官网地址");
				return;
			}
			// Opens the page in a cancelable web dialog that ignores outside touches and reports
			// no result.
			SdkActions.showWebDialog(context, webUrl, true, false,null);
		}
		if(v==qqButton){
			//查看官QQ群
			if(TextUtils.isEmpty(qqGroup)){
				showToast("暂时无法从QQ群获取激活码");
				return;
			}
			joinQqGroup(qqGroup);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the inflated layout picks it up.
		getContext().setTheme(CommonUtil.getResourcesID("gameshaires_dialog_theme_main", "style", context));
		setContentView(CommonUtil.getResourcesID("gameshaires_dialog_activation", "layout", context));
		// bindViews must run before gameNameView is used, since it assigns every view field.
		bindViews();
		gameNameView.setText(CommonUtil.getAppName(context));
		// With back and outside touches disabled, only a successful activation closes the dialog
		// from this class.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Null or empty values are kept as given; the matching button then only shows a toast.
	 */
	public void setActivationInfo(String id, String qqgroup, String webAddress){
		webUrl=webAddress;
		qqGroup=qqgroup;
		activationId=id;
	}
	
	private void bindViews(){
		contentLayout=findViewById(CommonUtil.getResourcesID("activation_content", "id", context));
		layoutContent(contentLayout);
		gameNameView=findViewById(CommonUtil.getResourcesID("activation_gamename", "id", context));
		codeInput=findViewById(CommonUtil.getResourcesID("activation_edittext_input", "id", context));
		tipsView=findViewById(CommonUtil.getResourcesID("activation_text_tips", "id", context));
		enterButton=findViewById(CommonUtil.getResourcesID("gameshaires_activation_entergame", "id", context));
		webButton=findViewById(CommonUtil.getResourcesID("gameshaires_activation_getcode_web", "id", context));
		qqButton=findViewById(CommonUtil.getResourcesID("gameshaires_activation_getcode_qq", "id", context));
		enterButton.setOnClickListener(this);
		webButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
	}
	
	private void layoutContent(LinearLayout v){
		FrameLayout.LayoutParams params;
		if(CommonUtil.isScreenLandscape(context)){
			// Height is 0.76 of the width, truncated to int: landscape with a 1920 px width gives
			// 960 by 729 px, portrait with 1080 px gives 972 by 738 px.
			params=new FrameLayout.LayoutParams((int)(screenWidth*0.5), (int)(screenWidth*0.5*0.76));
		}else{
			params=new FrameLayout.LayoutParams((int)(screenWidth*0.9), (int)(screenWidth*0.9*0.76));
		}
		// Centers the box both ways inside its parent.
		params.gravity=Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		v.setLayoutParams(params);
	}
	
	private void showError(boolean isshow,String msg){
		if(isshow){
			tipsView.setVisibility(View.VISIBLE);
			tipsView.setText(msg);
			// Each error also clears the typed code, so the player has to enter it again.
			codeInput.setText("");
		}else{
			tipsView.setVisibility(View.GONE);
		}
	}

	private boolean joinQqGroup(String key){
		Intent intent=new Intent();
		// The group key is appended as given to the end of this fixed URI for the QQ client to
		// open.
		intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
		// When no installed app handles the URI, startActivity throws; the catch turns that into a
		// toast and a false result.
		try {
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
            e.printStackTrace();
		    showToast("未安装手Q或安装的版本不支持");
			return false; 
		}
	}
}
