/*
 * An X5 WebView whose XML constructor turns on JavaScript and DOM storage, so every instance built
 * from a layout has both settings.
 */
package com.alrovel.web;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 承载H5游戏的X5网页，打开JavaScript和本地存储以便页面调用bhWebUtils
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
