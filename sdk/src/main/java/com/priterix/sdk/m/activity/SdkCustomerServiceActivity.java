/*
 * Shows the page named by the launching Intent's "url" extra in a WebView inside a centred panel,
 * and closes itself when the URL is empty, the network is down or loading fails. onCreate builds
 * the views and posts the first load to loadHandler. PageWebClient then starts a timeout on
 * BackgroundHandler for each page and records start times and attempt counts in LoadRecordStore.
 * On a timeout it either reloads through loadHandler or closes through errorHandler. The three
 * Handlers are created with the activity on the main thread, and every delayed close ends in
 * finishHandler. Page script can close or reload the page through the bhWebUtils interface.
 */
package com.priterix.sdk.m.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.priterix.sdk.framework.utils.CommonUtil;
import com.priterix.sdk.framework.view.loading.LoadingDialog;
import com.priterix.sdk.framework.web.SdkWebCallback;
import com.priterix.sdk.framework.web.plugs.SdkWebChromeClient;
import com.priterix.sdk.framework.web.plugs.SdkWebJsInterface;
import com.priterix.sdk.framework.web.plugs.SdkWebveiwClient;
import com.priterix.sdk.framework.web.webview.BackgroundHandler;
import com.priterix.sdk.framework.web.webview.LoadRecordStore;
import com.priterix.sdk.framework.web.webview.WebViewBase;
import com.priterix.sdk.mobile.utils.LogUtil;

public class SdkCustomerServiceActivity extends Activity {

    private WebViewBase webView;

    private Context context;

    private int screenWidth;
    private int screenHeight;
    private RelativeLayout webContainer;
    private String pageUrl;
    private Runnable timeoutTask;
    /**
     * Used twice: as the delay before the timeout task fires, and as the window that
     * isWithinTimeout accepts in onPageFinished.
     */
    private long timeoutMillis = 5000;
    /**
     * When true, each load request also makes the WebView background transparent.
     */
    private boolean transparent = false;
    private SdkWebChromeClient chromeClient;
    private LoadingDialog loadingDialog;

    /**
     * Handles every message the same way whatever its what value. It reads pageUrl at dispatch
     * time, so a retry loads the page most recently started rather than the one first passed in.
     */
    Handler loadHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {

            super.dispatchMessage(msg);
            // An empty URL or a missing connection shows a toast and then closes the activity one
            // second later through finishHandler.
            if (TextUtils.isEmpty(pageUrl)) {
                Toast.makeText(context, "网页已消失，即将关闭..", Toast.LENGTH_SHORT).show();
                finishHandler.sendEmptyMessageDelayed(0, 1000);
            } else if (CommonUtil.isNetConnected(context)) {
                webView.loadUrl(pageUrl);
                if (transparent)webView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                Toast.makeText(context, "当前无网络连接，即将关闭..", Toast.LENGTH_SHORT).show();
                finishHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    Handler finishHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {

            super.dispatchMessage(msg);
            finish();
        }
    };

    /**
     * Used for every non-timeout load error and for the final timeout, and it always shows the
     * no-network text whatever the cause.
     */
    Handler errorHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {

            super.dispatchMessage(msg);
            Toast.makeText(context, "当前无网络连接，即将关闭..", Toast.LENGTH_SHORT).show();
            finishHandler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    SdkWebCallback webCallback = new SdkWebCallback() {
        @Override
        public void loadStart(String url) {
        }

        @Override
        public void loading(int progress) {
            // Appends the progress to a string resource; for example, progress 40 gives that text
            // followed by "40%". The text changes only while the loading dialog is showing.
            String strText = CommonUtil.getStringByName("gameshaires_loading", context);
            updateLoadingText(strText + progress + "%");
        }

        @Override
        public void loadFinish() {
        }

        @Override
        public void loadError(String errorMsg) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // chromeClient is null when onCreate returned early for an empty URL, and the forward is
        // skipped in that case.
        if (chromeClient != null)
            chromeClient.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setFinishOnTouchOutside(false);

        WindowManager manage = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manage.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;


        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The Intent must carry extras, since getExtras is dereferenced directly. An empty or
        // missing url finishes the activity before any layout is set, which leaves webView and
        // chromeClient null.
        pageUrl = extras.getString("url");
        System.out.println("Web页加载url:" + pageUrl);
        if (TextUtils.isEmpty(pageUrl)) {
            finish();
            return;
        }

        setContentView(CommonUtil.getResourcesID("gameshaires_dialog_customer", "layout", context));
        FrameLayout.LayoutParams params;
        // Landscape uses 65% of the width, with a height of 60% of that; for example, 2000 px wide
        // gives 1300 by 780. Portrait uses 90% of the width by 65% of the height; for example,
        // 1080 by 1920 gives 972 by 1248.
        if (CommonUtil.isScreenLandscape(context)) {
            params = new FrameLayout.LayoutParams((int) (screenWidth * 0.65), (int) (screenWidth * 0.65 * 0.6));
        } else {
            params = new FrameLayout.LayoutParams((int) (screenWidth * 0.9), (int) (screenHeight * 0.65));
        }
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        LinearLayout contentLayout = findViewById(CommonUtil.getResourcesID("gameshaires_customer_content", "id", context));
        contentLayout.setLayoutParams(params);
        ImageView title = findViewById(CommonUtil.getResourcesID("gameshaires_customer_title", "id", context));
        ImageView close = findViewById(CommonUtil.getResourcesID("gameshaires_customer_close", "id", context));
        webContainer = findViewById(CommonUtil.getResourcesID("gameshaires_customer_rl", "id", context));
        webView = new WebViewBase(context);
        webView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        webContainer.addView(webView);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Makes onDraw move the page onto a software layer once it sees a hardware-accelerated
        // canvas.
        webView.setEnableHardwareAccelerated(false);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        chromeClient = new SdkWebChromeClient(context, webCallback);

        webView.setDownloadListener(new FileDownloadListener());
        webView.setWebViewClient(new PageWebClient(context));
        webView.setWebChromeClient(chromeClient);

        final String ua = webView.getSettings().getUserAgentString();
        // Every "Android" in the default user agent gains a " BHWebView" suffix, so requests from
        // this view carry that marker.
        webView.getSettings().setUserAgentString(ua.replace("Android", "Android BHWebView"));
        // Must follow the webView assignment, because CustomerJsInterface passes the webView field
        // to its parent.
        webView.addJavascriptInterface(new CustomerJsInterface(context), "bhWebUtils");

        // The view stays invisible until onPageFinished shows it, so the loading dialog is what
        // the user sees in the meantime.
        loadHandler.sendEmptyMessageDelayed(0, 100);
        webView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed first so it does not outlive its window. The pending timeout and
        // queued loads are removed so none fires after destruction, and clearAll wipes the counts
        // and times for every URL.
        logDebug("myWeb被销毁，先关闭加载进度框");
        dismissLoadingDialog();
        cancelTimeout();
        loadHandler.removeCallbacksAndMessages(null);
        LoadRecordStore.clearAll(context);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, so only Back has an effect and all other keys are swallowed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return true;
    }

    private void updateLoadingText(final String strText) {

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setMessage(strText);
        }
    }

    /**
     * Creates the dialog once and reuses it, and skips showing it while it is already visible.
     */
    private void showLoadingDialog(Context context) {

        if (context != null) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context);
                loadingDialog.setCanceledOnTouchOutside(false);
            }

            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    private class FileDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(
                String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Only the URL is used; the other download details are ignored.
            CommonUtil.toUri(context, url);
        }
    }

    private void cancelTimeout() {

        // Removes the runnable from the background queue and clears the field, so later calls do
        // nothing until a new page starts.
        if (timeoutTask != null) {
            BackgroundHandler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }

    private void dismissLoadingDialog() {

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void logDebug(String msg) {

        LogUtil.logInfo("SdkCustomerServiceActivity", msg);
    }


    public class PageWebClient extends SdkWebveiwClient{

        public PageWebClient(Context context) {
            super(context);
        }



        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            logDebug("myWeb onPageStarted");
            super.onPageStarted(view, url, favicon);
            // Storing the started URL makes later retries and refreshes reload this page,
            // including one reached by redirect or link.
            pageUrl = url;
            cancelTimeout();
            // Reports a timeout error if the page has not finished loading in time.
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    logDebug("myWeb timeout..");
                    // Runs on BackgroundHandler's thread; onReceivedError only posts to the
                    // main-thread Handlers from there.
                    onReceivedError(view, WebViewClient.ERROR_TIMEOUT, "网络超时，请稍后再试.", url);
                }
            };
            // Each start replaces the previous timeout, so only the latest page can time out. The
            // start time saved next is what onPageFinished measures against.
            BackgroundHandler.postDelayed(timeoutTask, timeoutMillis);
            LoadRecordStore.saveTime(context, url, System.currentTimeMillis());
            showLoadingDialog(context);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            logDebug("myWeb onPageFinished");
            super.onPageFinished(view, url);
            cancelTimeout();
            // Finishing within 5000 ms of the saved start, for example after 3200 ms, resets the
            // attempt count to 1. A later finish leaves the count unchanged.
            if (LoadRecordStore.isWithinTimeout(context, url, timeoutMillis)) {
                logDebug("当前页面:超时前加载完成");
                LoadRecordStore.saveCount(context, url, 1);
            } else {
                logDebug("当前页面:超时后加载完成");
            }
            dismissLoadingDialog();
            // Reveals the view that has been hidden since onCreate.
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, final String url) {
            logDebug("myWeb onReceivedError");
            cancelTimeout();
            // Timeouts are retried up to a fixed number of attempts before closing.
            if (WebViewClient.ERROR_TIMEOUT == errorCode) {
                // With the default count of 1, the first timeout saves 2 and reloads, and the
                // second saves 3 and reloads. The third sees 3 and closes, so a page gets at most
                // three timed-out attempts.
                final int count = LoadRecordStore.getCount(context, url);
                if (count < 3) {
                    logDebug("超时处理，准备加载第" + (count + 1) + "次");
                    LoadRecordStore.saveCount(context, url, (count + 1));
                    // The reload runs 500 ms later through loadHandler, which checks the
                    // connection again first.
                    loadHandler.sendEmptyMessageDelayed(1, 500);
                } else {
                    errorHandler.sendEmptyMessageDelayed(1, 200);
                }
            } else {
                // Any other error code closes the activity with the no-network toast.
                errorHandler.sendEmptyMessageDelayed(1, 200);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            logDebug("myWeb onReceivedSslError");
            // Cancelling makes the load fail instead of proceeding past the certificate error.
            handler.cancel();
        }
    }

    class CustomerJsInterface extends SdkWebJsInterface {
        public CustomerJsInterface(Context context) {
            // The cast needs an Activity context, and the only instance is built with the activity
            // itself.
            super((Activity) context, webView);
        }

        @Override
        @JavascriptInterface
        public void enClose() {
            super.enClose();
            logDebug("wap 调用enClose");
            // JavaScript interface methods are called off the main thread, so the close is posted
            // to finishHandler instead of calling finish here.
            finishHandler.sendEmptyMessage(0);
        }

        @Override
        @JavascriptInterface
        public void enRefresh() {
            logDebug("wap 调用enRefresh");
            // Unlike enClose, this does not call the parent method; it reloads pageUrl 200 ms
            // later through loadHandler.
            loadHandler.sendEmptyMessageDelayed(0, 200);
        }
    }
}
