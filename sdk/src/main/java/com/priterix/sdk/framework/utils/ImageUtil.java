/*
 * Wraps OpenImageUtils image loading behind the SDK's own ImageCallback: loadImage passes the URL
 * on and relays either the bitmap with its URL or the failure message to the caller's callback.
 * Each ImageUtil builds one OpenImageUtils from the given context.
 */
package com.priterix.sdk.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.priterix.open.main.OpenImageUtils;

public class ImageUtil {
    //开放平台的图片工具类
    private OpenImageUtils openImageUtils;

    public ImageUtil(Context context) {
        log("初始化");
        openImageUtils = new OpenImageUtils(context);

    }

    /**
     * 加载图片
     */
    public void loadImage(String url, ImageCallback callback) {
        log("加载图片");
        openImageUtils.loadBitmap(url, new OpenImageUtils.OpenImageCallback() {
            @Override
            public void onSuccess(Bitmap bitmap, String url) {
                callback.onSuccess(bitmap, url);
            }

            @Override
            public void onFail(String data) {
                callback.onFail(data);
            }
        });
    }

    public void log(String msg) {
        System.out.println("framework-->ImageUtils-->" + msg);
    }
    /**
     * 对ImageUtil进行封装的回调接口
     */
    public interface ImageCallback {
        void onSuccess(Bitmap bitmap, String url);

        void onFail(String data);
    }


}
