/*
 * Hosts a web dialog inside a full activity. onCreate reads the "url" extra and finishes at once
 * when it is empty; otherwise it builds and shows a transparent dialog that the back key can
 * close, and whose dismissal finishes the activity. Activity results are forwarded to the dialog
 * so its chrome client receives them, and onDestroy releases the dialog's loading state.
 */
package com.priterix.sdk.framework.web;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class SdkWebActivity extends Activity {

    private String pageUrl;
    private SdkWebDialog dialog;
    private Context context;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        dialog.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // SdkWebManager.showWebActivity supplies this extra under the key "url".
        pageUrl = getIntent().getExtras().getString("url");
        System.out.println("Web页加载url:"+pageUrl);
        if(TextUtils.isEmpty(pageUrl)){
            finish();
            return;
        }
        dialog = new SdkWebDialog(context);
        dialog.setTransparent(true);
        dialog.setCanCloseOnBack(true);
        dialog.setUrl(pageUrl);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // However the dialog closes (back key, the page's script or an error), the activity ends
        // with it and is not left empty on screen.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        // Null makes show() register the dialog's own WebJsInterface as the page bridge.
        dialog.setJsInterface(null);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate finished early on an empty url.
        if (dialog != null) {
            dialog.release();
        }
        super.onDestroy();
    }
}
