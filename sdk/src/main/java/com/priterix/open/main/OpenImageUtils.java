/*
 * Loads a bitmap from a URL through CommonUtil.downLoadBitmap and turns its reply message into a
 * callback on the main thread.
 */
package com.priterix.open.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.priterix.sdk.framework.utils.CommonUtil;

/**
 * 网络图片加载，结果回调在主线程
 */
public class OpenImageUtils {

    public OpenImageUtils(Context context) {
    }

    public void loadBitmap(final String url, final OpenImageCallback callback) {
        CommonUtil.downLoadBitmap(url, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only what == 1 with a non-null obj counts as success; any other reply, including
                // a missing bitmap, calls onFail with the URL.
                if (msg.what == 1 && msg.obj != null) {
                    callback.onSuccess((Bitmap) msg.obj, url);
                } else {
                    callback.onFail(url);
                }
            }
        });
    }

    public interface OpenImageCallback {
        void onSuccess(Bitmap bitmap, String url);

        void onFail(String msg);
    }
}
