/*
 * Relays the X5 page lifecycle to an LYWebCallback: a page start passes its URL, a finish passes
 * nothing, and a received error passes only the description text, without the error code or
 * failing URL. The context and view constructor arguments are not stored.
 */
package com.alrovel.web;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 把页面的开始、完成和出错转给LYWebCallback
 */
public class LYWebClient extends WebViewClient {
    private LYWebCallback callback;

    public LYWebClient(Context context, X5WebView webView, LYWebCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        callback.loadStart(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        callback.loadFinish();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Each override calls super first, so X5's default handling runs before the callback is
        // told.
        super.onReceivedError(view, errorCode, description, failingUrl);
        callback.loadError(description);
    }
}
