/*
 * Exposes the methods marked JavascriptInterface to page script. Each method here only logs its
 * own name under the tag "bhWebUtils", so nothing is printed unless SdkLog.debug is true.
 */
package com.priterix.sdk.framework.web.plugs;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.priterix.sdk.framework.utils.LogUtil;

/**
 * 网页通过"bhWebUtils"调用的方法；这里只记录调用，由各页面的子类完成实际动作
 */
public class SdkWebJsInterface {
    private Activity activity;
    /**
     * Set by the two-argument constructor or by setWebview, and stays null when only the Activity
     * constructor is used.
     */
    private WebView web;

    public SdkWebJsInterface(Activity activity) {
        this.activity = activity;
    }

    public SdkWebJsInterface(Activity activity, WebView webView) {
        this.activity = activity;
        this.web = webView;
    }

    public void setWebview(WebView webView) {
        this.web = webView;
    }

    @JavascriptInterface
    public void enClose() {
        // The WebView calls these methods on a background thread, not the UI thread, so overriding
        // code that touches views must switch to the UI thread.
        LogUtil.log("bhWebUtils", "enClose");
    }

    @JavascriptInterface
    public void enRefresh() {
        LogUtil.log("bhWebUtils", "enRefresh");
    }

    @JavascriptInterface
    public void payClose() {
        LogUtil.log("bhWebUtils", "payClose");
    }

    @JavascriptInterface
    public void payFail() {
        LogUtil.log("bhWebUtils", "payFail");
    }

    @JavascriptInterface
    public void paySuccess() {
        LogUtil.log("bhWebUtils", "paySuccess");
    }

    @JavascriptInterface
    public void payDismiss(int type) {
        // Example: payDismiss(2) logs "[bhWebUtils]payDismiss:2".
        LogUtil.log("bhWebUtils", "payDismiss:" + type);
    }

    @JavascriptInterface
    public void logoutSdkAccount() {
        LogUtil.log("bhWebUtils", "logoutSdkAccount");
    }
}
