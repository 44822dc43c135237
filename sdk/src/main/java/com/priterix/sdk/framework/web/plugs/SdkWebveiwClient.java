/*
 * Passes a WebView's page-start, page-finish and error events on to an optional SdkWebCallback,
 * each only after WebViewClient's own handling of the same event has run.
 */
package com.priterix.sdk.framework.web.plugs;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.priterix.sdk.framework.web.SdkWebCallback;

/**
 * 把网页的开始、完成和出错转给SdkWebCallback（可为空）
 */
public class SdkWebveiwClient extends WebViewClient {
    private SdkWebCallback callback;

    /**
     * The context is ignored by both constructors. This form leaves the callback null, so every
     * event gets only the default WebViewClient behaviour.
     */
    public SdkWebveiwClient(Context context) {
        this(context, null);
    }

    public SdkWebveiwClient(Context context, SdkWebCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (callback != null) {
            callback.loadStart(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (callback != null) {
            callback.loadFinish();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (callback != null) {
            // Only the description reaches the callback; the error code and the failing URL are
            // dropped.
            callback.loadError(description);
        }
    }
}
