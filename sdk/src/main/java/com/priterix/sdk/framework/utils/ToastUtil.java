/*
 * Shows short toasts, and saves a snapshot of a view to the device's image gallery.
 */
package com.priterix.sdk.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 把界面截图保存到相册，方便用户记住帐号密码
     */
    public static void saveView(Activity activity, View view, String fileName) {
        try {
            // The bitmap takes the view's current size, so a view with zero width or height throws
            // here. Only the stack trace is printed, and no toast appears.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, fileName, "");
            showToast(activity, CommonUtil.getStringByName("gameshaires_tips_screencap_success", activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
