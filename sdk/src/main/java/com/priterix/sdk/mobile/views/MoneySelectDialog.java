/*
 * Asks the player for a payment amount in a non-cancelable dialog and hands the typed text to a
 * MoneyCallback. onCreate inflates the layout and finds views by resource name; cancel reports
 * onCancel and closes, while confirm checks the amount and reports onConfirm. setCallback should
 * be called before the buttons are used, since both skip the callback when it is null.
 */
package com.priterix.sdk.mobile.views;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.priterix.sdk.framework.utils.CommonUtil;

import java.math.BigDecimal;

public class MoneySelectDialog extends Dialog{
	private Context context;
	private Button cancelButton;
	private Button confirmButton;
	private EditText moneyInput;
	private MoneyCallback callback;

	public MoneySelectDialog(Context context) {
		super(context);
		this.context=context;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getContext().setTheme(getResourceId(context, "gameshaires_dialog_theme_main", "style"));
		setContentView(getResourceId(context, "gameshaires_dialog_beforepay", "layout"));
		moneyInput=this.findViewById(getResourceId(context, "money", "id"));
		cancelButton=this.findViewById(getResourceId(context, "cancel", "id"));
		confirmButton=this.findViewById(getResourceId(context, "confirm", "id"));
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismisses even when no callback is set.
				if(callback!=null)
				   callback.onCancel();
				dismiss();
			}
		});
		
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty input only shows a toast, and so does any amount over the limit, however
				// many digits it has.
				String money=moneyInput.getText().toString();
				if(TextUtils.isEmpty(money)){
					String msg=CommonUtil.getStringByName("gameshaires_tips_pay_input_money", context);
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}else if(new BigDecimal(money).compareTo(BigDecimal.valueOf(100000))>0){
					//limit here
					String msg=CommonUtil.getStringByName("gameshaires_tips_pay_money_limit", context);
					// The bound is exclusive: 100000 passes on to the callback, while 100000.01
					// lands here.
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
				else{
					// With no callback set, a valid amount leaves the dialog open.
					if(callback!=null){
						callback.onConfirm(money);
						// The amount reaches the callback as the raw typed string, not as the
						// parsed BigDecimal.
						dismiss();
					}
				}
			}
		});
		
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}
	
	public void setCallback(MoneyCallback callback){
		this.callback=callback;
	}
	
	public static interface MoneyCallback{
		void onCancel();
		void onConfirm(String money);
	}

	public int getResourceId(Context context, String resName, String defType) {
		Resources res = context.getResources();
		String packageName = context.getPackageName();
		// getIdentifier returns 0 when no resource of that name and type exists in the app
		// package.
		int resId = res.getIdentifier(resName, defType, packageName);
		return resId;
	}
}
