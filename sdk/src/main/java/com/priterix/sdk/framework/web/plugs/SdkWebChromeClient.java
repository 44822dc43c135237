/*
 * Forwards WebView loading progress to SdkWebCallback and handles file uploads. onShowFileChooser
 * starts the system chooser and keeps the page's callback, and the host must pass its
 * onActivityResult here so the chosen files reach the page.
 */
package com.priterix.sdk.framework.web.plugs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.priterix.sdk.framework.web.SdkWebCallback;

/**
 * 把加载进度转给SdkWebCallback；网页选择文件时打开系统选择界面，结果由宿主的onActivityResult转回
 */
public class SdkWebChromeClient extends WebChromeClient {
    /**
     * Request code that routes the chooser result back to this client; the host's own request
     * codes must use other values.
     */
    public static final int REQUEST_FILE_CHOOSER = 1010;
    private Context context;
    private SdkWebCallback callback;
    private ValueCallback<Uri[]> fileCallback;

    public SdkWebChromeClient(Context context, SdkWebCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (callback != null) {
            callback.loading(newProgress);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (!(context instanceof Activity)) {
            // Returning false tells the WebView no chooser was opened, because a result can come
            // back only through an Activity.
            return false;
        }
        fileCallback = filePathCallback;
        ((Activity) context).startActivityForResult(fileChooserParams.createIntent(), REQUEST_FILE_CHOOSER);
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE_CHOOSER && fileCallback != null) {
            fileCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
            // Cleared after one delivery so a later result cannot answer the same request twice; a
            // cancelled choice passes null to the page.
            fileCallback = null;
        }
    }
}
