/*
 * A WebView subclass that applies one fixed set of settings from every constructor. The settings
 * enable JavaScript, DOM storage and an app cache in the application cache directory, while page
 * loads bypass the HTTP cache. On gaining focus it tries to reset a hidden scale field by
 * reflection. When hardware acceleration is turned off through setEnableHardwareAccelerated, it
 * forces a software layer at draw time.
 */
package com.priterix.sdk.framework.web.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Field;

public class WebViewBase extends WebView {

    /**
     * Defaults to true, and only onDraw reads it.
     */
    private boolean hardwareAccelerated = true;

    public WebViewBase(Context context) {
        super(context);
        // Only this constructor tags the view with WebView.class, so views inflated from XML get
        // no tag.
        this.setTag(WebView.class);
        initSettings();
    }

    public WebViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initSettings();
    }

    public WebViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    private void initSettings() {

        // A scale of 0 leaves the initial zoom to the WebView default.
        setInitialScale(0);

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        requestFocusFromTouch();
        requestFocus();
        setFocusable(true);

        WebSettings ws = getSettings();

        ws.setDefaultTextEncodingName("utf-8");
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setNeedInitialFocus(true);
        ws.setSaveFormData(false);
        ws.setSavePassword(false);
        ws.setBuiltInZoomControls(false);
        ws.setSupportZoom(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        ws.setJavaScriptEnabled(true);
        // Pages are always fetched from the network rather than the HTTP cache, while the separate
        // app cache configured below stays enabled.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setAllowFileAccess(true);
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setAppCacheEnabled(true);
        ws.setAppCachePath(getAppCachePath());

        // Mixed-content mode exists only from API 21; from then on, HTTPS pages may not load HTTP
        // subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    // Reset the hidden default scale through reflection; failures are ignored.
                    try {
                        Field field = WebView.class.getDeclaredField("mDefaultScale");
                        field.setAccessible(true);
                        field.setFloat(WebViewBase.this, 1f);
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    private String getAppCachePath() {

        return getContext().getApplicationContext().getCacheDir().getAbsolutePath();
    }

    private String getDataBasePath() {

        return getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The layer switch happens before drawing, so a change to the flag takes effect on the
        // next frame.
        if (!hardwareAccelerated) {
            applyHardwareLayer(canvas);
        }
        super.onDraw(canvas);
    }

    /**
     * Switches to a software layer only when the canvas is hardware accelerated; a software canvas
     * is left as it is.
     */
    private void applyHardwareLayer(Canvas canvas) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (canvas.isHardwareAccelerated()) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    /**
     * Only stores the flag; it neither invalidates the view nor changes the layer type when set
     * back to true.
     */
    public void setEnableHardwareAccelerated(boolean f) {

        if (hardwareAccelerated != f) {
            hardwareAccelerated = f;
        }
    }
}
