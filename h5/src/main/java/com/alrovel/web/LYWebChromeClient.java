/*
 * Forwards each page-load progress change from the X5 WebView to the LYWebCallback given at
 * construction; the context argument is accepted but not stored.
 */
package com.alrovel.web;

import android.content.Context;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 把页面加载进度转给LYWebCallback
 */
public class LYWebChromeClient extends WebChromeClient {
    private LYWebCallback callback;

    public LYWebChromeClient(Context context, LYWebCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        callback.loading(newProgress);
    }
}
