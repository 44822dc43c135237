/*
 * Extends ViewUtil with one helper that asks the user to confirm leaving the game in a TipDialog
 * and reports the choice through a ResultCallback.
 */
package com.priterix.sdk.mobile.utils;

import android.content.Context;
import android.view.View;

import com.priterix.sdk.confuse.dialog.TipDialog;
import com.priterix.sdk.framework.interfaces.ResultCallback;
import com.priterix.sdk.framework.utils.ViewUtil;

public class MViewUtil extends ViewUtil{

	/**
	 * 安卓系统退出sdk，弹出退出确认框
	 */
	public static void showAndoridExit(final Context context, final ResultCallback callback){
		// Held in a final local so both click listeners can dismiss it.
		final TipDialog dialog=new TipDialog(context);
		dialog.title("退出游戏").message("还有更精彩的内容等着您，确定现在退出游戏吗？")
		 .positiveButton("确定", new View.OnClickListener() {
			  // Each button dismisses first; confirm then reports onSuccess and cancel reports
			  // onFail with a message, and both skip the callback when it is null.
			  public void onClick(View v) {
				  dialog.dismissDialog();
				  if(callback!=null){
		        	callback.onSuccess();
		          }
		      }
		    })
		.negativeButton("取消", new View.OnClickListener() {
		      public void onClick(View v) {
		        dialog.dismissDialog();
		        if(callback!=null){
		        	callback.onFail("取消退出");
		        }
		      }
		    });
		dialog.showDialog();
	}
}
