/*
 * Static entry points for opening web content in a SdkWebDialog, in SdkWebActivity, or in an
 * outside handler through CommonUtil.toUri. The showSdk variants first append the common request
 * parameters with RequestUtil and then delegate to the plain variant. Empty urls are rejected up
 * front: dialog callers get onFail, and the activity paths simply return. The pay helper just
 * builds and shows a PayDialog.
 */
package com.priterix.sdk.framework.web;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.priterix.sdk.confuse.pay.PayDialog;
import com.priterix.sdk.confuse.pay.PlayInfoBean;
import com.priterix.sdk.framework.interfaces.ResultCallback;
import com.priterix.sdk.framework.interfaces.SdkResultCallback;
import com.priterix.sdk.framework.utils.CommonUtil;
import com.priterix.sdk.framework.utils.RequestUtil;

public class SdkWebManager {
    public static String addSdkParams(Context context, String url){
        return RequestUtil.appendCommonParams(context, url);
    }
    
    public static void showWebDialog(final Context context,String url, boolean canCloseOnBack,boolean transparentBg,final ResultCallback resultCallback){
        if(TextUtils.isEmpty(url)){
            if(resultCallback != null){
                resultCallback.onFail("地址为空");
            }
            return;
        }
        SdkWebDialog dialog = new SdkWebDialog(context);
        dialog.setTransparent(transparentBg);
        dialog.setCanCloseOnBack(canCloseOnBack);
        dialog.setUrl(url);
        // The same flag decides whether the dialog can be cancelled and closed by touches outside
        // it.
        dialog.setCancelable(canCloseOnBack);
        dialog.setCanceledOnTouchOutside(canCloseOnBack);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(resultCallback != null){
                    // Every dismissal, including one after a load error, is reported as onSuccess.
                    resultCallback.onSuccess();
                }
            }
        });
        dialog.setJsInterface(null);
        dialog.show();
    }
    
    public static void showSdkWebDialog(final Context context,String url, boolean canCloseOnBack,boolean transparentBg,final ResultCallback resultCallback){
        if(TextUtils.isEmpty(url)){
            if(resultCallback != null){
                resultCallback.onFail("地址为空");
            }
            return;
        }
        url = addSdkParams(context, url);
        showWebDialog(context, url, canCloseOnBack, transparentBg, resultCallback);
    }
    
    public static void showWebActivity(Context context,String url){
        if(TextUtils.isEmpty(url)){
            return;
        }
        Intent i = new Intent(context,SdkWebActivity.class);
        // NEW_TASK lets a context that is not an activity start the activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("url", url);
        context.startActivity(i);
    }
    
    public static void showSdkWebActivity(Context context,String url){
        if(TextUtils.isEmpty(url)){
            return;
        }
        url = addSdkParams(context, url);
        showWebActivity(context, url);
    }
    
    public static void showWithOtherWebsite(Context context,String url){
        // Only null returns early; an empty string still gets the common parameters and is passed
        // to CommonUtil.toUri.
        if(url == null){
            return;
        }
        url = addSdkParams(context, url);
        CommonUtil.toUri(context, url);
    }
    
    public static void showSdkPayDialog(Context context,String theme,PlayInfoBean playInfo,SdkResultCallback callback){
        new PayDialog(context, theme, callback, playInfo).show();
    }
    
}
