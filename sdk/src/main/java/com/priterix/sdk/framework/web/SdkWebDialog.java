/*
 * Shows a full-screen dialog holding one WebViewBase that loads a url, with a timeout-and-retry
 * scheme. show() registers the JavaScript bridge and posts to loadHandler, which loads url.
 * PageClient starts a timeout and shows a loading dialog on each page start; on finish it cancels
 * the timeout, hides the loading dialog and reveals the hidden web view. A timeout or error goes
 * through onReceivedError, which either retries via loadHandler while a stored count allows, or
 * toasts and dismisses through errorHandler and dismissHandler. setJsInterface must come before
 * show(), while url and transparency are read when loadHandler runs.
 */
package com.priterix.sdk.framework.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.priterix.sdk.framework.utils.CommonUtil;
import com.priterix.sdk.framework.utils.LogUtil;
import com.priterix.sdk.framework.view.loading.LoadingDialog;
import com.priterix.sdk.framework.web.plugs.SdkWebChromeClient;
import com.priterix.sdk.framework.web.plugs.SdkWebJsInterface;
import com.priterix.sdk.framework.web.plugs.SdkWebveiwClient;
import com.priterix.sdk.framework.web.webview.BackgroundHandler;
import com.priterix.sdk.framework.web.webview.LoadRecordStore;
import com.priterix.sdk.framework.web.webview.WebViewBase;

public class SdkWebDialog extends Dialog {
    
    private Context context;
    /**
     * Milliseconds before a started page counts as timed out; also the window LoadRecordStore uses
     * to judge whether a finish came in time.
     */
    private long timeoutMillis = 8000;
    private WebViewBase webView;
    /**
     * When true, each load from loadHandler clears the web view background to transparent.
     */
    private boolean transparentBg = false;
    /**
     * Lets the back key dismiss the dialog once the web view has no history left.
     */
    private boolean canCloseOnBack = false;
    /**
     * Starting url, replaced in onPageStarted by each page that begins loading, so retries and
     * reloads use the latest page.
     */
    private String url;
    private SdkWebJsInterface jsInterface;
    private LoadingDialog loadingDialog;
    private SdkWebChromeClient chromeClient;
    
    public SdkWebDialog(Context context) {
        super(context);
        this.context = context;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getContext().setTheme(
                CommonUtil.getResourcesID("gameshaires_dialog_theme_main", "style", context));

        LinearLayout parentView = new LinearLayout(context);
        parentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        parentView.setBackgroundDrawable(null);

        webView = new WebViewBase(context);
        webView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        parentView.addView(webView);

        setContentView(parentView, new ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        webView.setEnableHardwareAccelerated(false);
        // Keeps the keyboard hidden on open and resizes the window when it appears.
        getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The chrome client reports progress to callback, which writes the percentage into the
        // loading dialog; it later receives activity results through handleActivityResult.
        chromeClient = new SdkWebChromeClient(context, callback);
        webView.setDownloadListener(new DownloadClient());
        webView.setWebViewClient(new PageClient(context));
        webView.setWebChromeClient(chromeClient);
        String ua = webView.getSettings().getUserAgentString();
        // Inserts a marker after "Android" so pages can tell they run inside this dialog; a user
        // agent without "Android" stays unchanged.
        webView.getSettings().setUserAgentString(ua.replace("Android", "Android BHWebView"));
        webView.getSettings().setDomStorageEnabled(true);
    }
    
    
    
    private class DownloadClient implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                String contentDisposition, String mimetype, long contentLength) {
            // Downloads are not handled inside the web view; the url is handed to CommonUtil.toUri
            // instead.
            CommonUtil.toUri(context, url);
        }

    }
    /**
     * Default bridge exposed to pages as "bhWebUtils" when no custom interface is set; its context
     * must be an Activity or the cast throws ClassCastException.
     */
    public class WebJsInterface extends SdkWebJsInterface {

        public WebJsInterface(Context context) {
            super((Activity) context, SdkWebDialog.this.webView);
        }
        
        @JavascriptInterface
        public void enClose() {
            super.enClose();
            LogUtil.i("wap 调用enClose");
            // Dismissal is posted through dismissHandler so it runs on the handler's thread rather
            // than the JavaScript bridge thread.
            scheduleDismiss();
        }
        
        @JavascriptInterface
        public void enRefresh() {
            super.enRefresh();
            LogUtil.i("wap 调用enRefresh");
            // Posts to loadHandler, which loads the current url again after 200 ms.
            reload();
        }
    }


    public class PageClient extends SdkWebveiwClient {
        public PageClient(Context context) {
            super(context);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.d("myWeb onPageFinished");
            super.onPageFinished(view, url);
            cancelTimeout();

            // Only a load that finishes within timeoutMillis of its recorded start resets the
            // retry count to 1; a late finish keeps the count, so later timeouts still stop at the
            // retry limit.
            if (LoadRecordStore.isWithinTimeout(context, url, timeoutMillis)) {
                LogUtil.i("当前页面:超时前加载完成");
                LoadRecordStore.saveCount(context, url, 1);
            } else {
                LogUtil.i("当前页面:超时后加载完成");
            }
            hideLoading();
            // Reveals the view hidden in show(), so nothing is seen before the first page
            // finishes.
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(final WebView view, final String url, Bitmap favicon) {
            LogUtil.d("myWeb onPageStarted");
            super.onPageStarted(view, url, favicon);
            SdkWebDialog.this.url = url;
            // Drops any timer from a previous page, so only the latest page can time out.
            cancelTimeout();
            // Unless onPageFinished or onReceivedError cancels it within timeoutMillis, this
            // reports ERROR_TIMEOUT for this url.
            timeoutTask = new Runnable() {

                @Override
                public void run() {
                    LogUtil.d("myWeb timeout..");
                    onReceivedError(view, ERROR_TIMEOUT, "网络超时，请稍后再试.", url);
                }
            };
            BackgroundHandler.postDelayed(timeoutTask, timeoutMillis);
            // Start time that onPageFinished compares against timeoutMillis.
            LoadRecordStore.saveTime(context, url, System.currentTimeMillis());
            showLoading(context);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            LogUtil.d("myWeb onReceivedError");
            cancelTimeout();
            // Timeouts retry while the stored count is below 3: from count 1 the page is retried
            // as count 2, then 3, and the next timeout goes to errorHandler. Any other error
            // closes the dialog without retrying.
            if (ERROR_TIMEOUT == errorCode) {
                int count = LoadRecordStore.getCount(context, failingUrl);
                if (count < 3) {
                    count++;
                    LogUtil.d("超时处理，准备加载第" + count + "次");
                    LoadRecordStore.saveCount(context, failingUrl, count);
                    // The retry loads url, which onPageStarted set to the failing page.
                    loadHandler.sendEmptyMessageDelayed(1, 500);
                } else {
                    errorHandler.sendEmptyMessageDelayed(1, 200);
                }
            } else {
                errorHandler.sendEmptyMessageDelayed(1, 200);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            LogUtil.d("myWeb onReceivedSslError");
            // SSL errors abort the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Loads url on any message; an empty url or no network shows a toast and closes the dialog one
     * second later. The message and delay are ignored, so show, reload and retries all take this
     * same path.
     */
    Handler loadHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(context, "网页已消失，即将关闭..", Toast.LENGTH_SHORT).show();
                dismissHandler.sendEmptyMessageDelayed(0, 1000);
                return;
            }
            if (!CommonUtil.isNetConnected(context)) {
                Toast.makeText(context, "当前无网络连接，即将关闭..", Toast.LENGTH_SHORT).show();
                dismissHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                webView.loadUrl(url);
                if (transparentBg) {
                    webView.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }

    };

    /**
     * Dismisses the dialog on any message.
     */
    Handler dismissHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            SdkWebDialog.this.dismiss();
        }
    };

    /**
     * Every failure routed here shows the same toast and closes the dialog after one second.
     */
    Handler errorHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            Toast.makeText(context, "当前无网络连接，即将关闭..", Toast.LENGTH_SHORT).show();
            dismissHandler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it steps back in history, or dismisses only when canCloseOnBack
        // is set, and otherwise does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                if (canCloseOnBack) {
                    dismiss();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    public void show() {
        super.show();
        // A custom interface from setJsInterface takes the default's place under the same name
        // "bhWebUtils".
        if (jsInterface == null){
            webView.addJavascriptInterface(new WebJsInterface(context), "bhWebUtils");
        } else{
            webView.addJavascriptInterface(jsInterface, "bhWebUtils");
        }
        // super.show() runs onCreate first, so webView exists here; the first load is posted 100
        // ms later, and the view stays invisible until onPageFinished.
        loadHandler.sendEmptyMessageDelayed(0, 100);
        webView.setVisibility(View.INVISIBLE);
    }

    private void showLoading(Context context) {
        if (context != null) {
            // Created once and reused across page starts.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context);
                loadingDialog.setCanceledOnTouchOutside(false);
            }
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Pending timeout for the page now loading; null when none is scheduled. It is posted on
     * BackgroundHandler, so it must be removed from the same handler.
     */
    private Runnable timeoutTask;

    private void cancelTimeout() {
        if (timeoutTask != null) {
            BackgroundHandler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }

    /**
     * Stops the loading UI, the timeout and pending loads, and clears every stored load record, so
     * a later dialog starts with fresh retry counts.
     */
    public void release() {
        LogUtil.i("myWeb被销毁，先关闭加载进度框");
        hideLoading();
        cancelTimeout();
        loadHandler.removeCallbacksAndMessages(null);
        LoadRecordStore.clearAll(context);
    }
    
    public void reload() {
        loadHandler.sendEmptyMessageDelayed(0, 200);
    }

    public void scheduleDismiss(){
        dismissHandler.sendEmptyMessage(0);
    }
    
    public void setTransparent(boolean tr) {
        this.transparentBg = tr;
    }

    public WebView getWebView() {
        return webView;
    }
    
    /**
     * Only loading acts: with present 45 the loading dialog shows the loaded string followed by
     * "45%".
     */
    SdkWebCallback callback = new SdkWebCallback() {

        @Override
        public void loadStart(String url) {
            
        }

        @Override
        public void loading(int present) {
            String loading = CommonUtil.getStringByName("gameshaires_loading", context);
            updateLoadingText(loading+present+"%");
        }

        @Override
        public void loadError(String page) {
            
        }

        @Override
        public void loadFinish() {
            
        }
    };

    /**
     * Ignored when no loading dialog is showing, so progress reported after hideLoading has no
     * effect.
     */
    private void updateLoadingText(String text) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setMessage(text);
        }
    }
    
    public void setUrl(String url) {
        this.url = url;
    }

    public void setCanCloseOnBack(boolean canCloseOnBack) {
        this.canCloseOnBack = canCloseOnBack;
    }
    
    public void setJsInterface(SdkWebJsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    /**
     * Forwards results only once onCreate has created the chrome client.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if(chromeClient != null){
            chromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    interface sdkWebDialogLisenter{

        public void userSwitch();

        public void userLogout();
    }
}
