/*
 * Activity that hosts an SdkWebDialog for the URL in its "url" extra and finishes when the dialog
 * closes. The page reaches native code through JsBridge, whose methods close the dialog, reload
 * it, report a logout or start an account switch. Activity results and onDestroy are passed on to
 * the dialog so it can handle them and release itself.
 */
package com.priterix.sdk.s.core.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.priterix.sdk.confuse.impl.SdkManager;
import com.priterix.sdk.framework.interfaces.SdkResultCallback;
import com.priterix.sdk.framework.utils.LogUtil;
import com.priterix.sdk.framework.web.SdkWebDialog;
import com.priterix.sdk.framework.web.plugs.SdkWebJsInterface;

public class SdkWebActivity extends Activity {

    /**
     * Null when no URL was supplied, which is why every use checks it first.
     */
    private SdkWebDialog webDialog;
    private Context context;

    private String url;

    /**
     * Only a dialog that is still showing is released and dismissed. finish runs in every case, so
     * the activity closes even when the dialog is already gone.
     */
    public void closeDialog() {
        if (webDialog != null && webDialog.isShowing()) {
            webDialog.release();
            webDialog.dismiss();
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passed on before the superclass call so that results started from the page reach the
        // dialog.
        if (webDialog != null) {
            webDialog.handleActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // A missing or empty extra ends the activity at once, before any dialog is built.
        url = getIntent().getExtras().getString("url");
        System.out.println("Web页加载url:" + url);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webDialog = new SdkWebDialog(context);
        webDialog.setTransparent(true);
        webDialog.setCanCloseOnBack(true);
        webDialog.setUrl(url);
        // With cancel and outside-touch disabled, the page's own controls and back handling
        // through setCanCloseOnBack are the only ways to close it.
        webDialog.setCancelable(false);
        webDialog.setCanceledOnTouchOutside(false);
        // Every dismissal also finishes this activity, so no empty transparent activity is left
        // behind.
        webDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        // The bridge is attached before show so that the page can call it as soon as it loads.
        JsBridge jsBridge = new JsBridge(webDialog, context);
        webDialog.setJsInterface(jsBridge);
        webDialog.show();

    }

    @Override
    protected void onDestroy() {
        // Releases the dialog even if the activity is destroyed while the dialog is still showing.
        if (webDialog != null) {
            webDialog.release();
        }
        super.onDestroy();
    }

    /**
     * A Handler on the main looper is created for each call, so callers on any thread can queue UI
     * work.
     */
    public void runOnMainThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public class JsBridge extends SdkWebJsInterface {

        SdkWebDialog webDialog;

        public JsBridge(SdkWebDialog webDialog, Context context) {
            super((Activity) context);
            this.webDialog = webDialog;
            setWebview(webDialog.getWebView());
        }

        @JavascriptInterface
        public void bindVistor() {
            // Refreshes the floating entry before closing, so it shows the newly bound account.
            LogUtil.log("bindVistor");
            SdkManager.getInstance().refreshFloat();
            SdkWebActivity.this.closeDialog();
        }


        @Override
        @JavascriptInterface
        public void enClose() {
            super.enClose();
            LogUtil.log("wap 调用enClose");
            // scheduleDismiss is asked for first, and then closeDialog releases, dismisses and
            // finishes.
            webDialog.scheduleDismiss();
            SdkWebActivity.this.closeDialog();
        }

        @Override
        @JavascriptInterface
        public void enRefresh() {
            super.enRefresh();
            LogUtil.log("wap 调用enRefresh");
            webDialog.reload();
        }

        @Override
        @JavascriptInterface
        public void logoutSdkAccount() {
            // Reports the logout to the game first and then closes the page.
            LogUtil.log("logoutSdkAccount");
            userLogout();
            SdkWebActivity.this.closeDialog();
        }

        @JavascriptInterface
        public void userLogout() {
            LogUtil.log("userLogout");
            // Uses the logout callback held statically in the confuse SdkManager; if none is
            // registered, the logout is not reported.
            SdkResultCallback callback = com.priterix.sdk.confuse.manager.SdkManager.logoutCallback;
            //退出账户成功
            if (callback != null)
                callback.onSuccess(new Bundle());
        }

        @JavascriptInterface
        public void userSwitch() {
            LogUtil.log("userSwitch");
            // Without a stored context the switch is skipped. When one exists, userSwitch runs on
            // the main thread with the stored switch callback.
            if(com.priterix.sdk.confuse.manager.SdkManager.context!=null){
                SdkWebActivity.this.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        SdkManager.getInstance().userSwitch(com.priterix.sdk.confuse.manager.SdkManager.context,com.priterix.sdk.confuse.manager.SdkManager.switchCallback);
                    }
                });
            }
        }
    }
}
