/*
 * Shows a binding dialog whose content box is sized from the screen width, and closes it half a
 * second after the back key is pressed. The constructor reads the display width; onCreate uses it
 * to size and centre the content frame. onKeyDown consumes back and posts a delayed message, and
 * the handler dismisses on every message it dispatches.
 */
package com.priterix.sdk.impl.app.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.priterix.sdk.framework.utils.CommonUtil;

public class BindDialog extends Dialog {
    private Context context;
    private FrameLayout contentLayout;

    private int screenWidth;
    public BindDialog(Context context) {
        super(context);
        this.context = context;
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(outMetrics);
        // Read once at construction, so a later rotation does not resize the box.
        screenWidth = outMetrics.widthPixels;
    }


    public void dismiss() {
        super.dismiss();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(CommonUtil.getResourcesID("gameshaires_logindialog_theme", "style", context));
        setContentView(CommonUtil.getResourcesID("gameshaires_dialog_bind", "layout", context));
        contentLayout = findViewById(CommonUtil.getResourcesID("content", "id", context));
        FrameLayout.LayoutParams params;
        // The height is 65% of the width. For example, 1000 px wide gives 600×390 in landscape and
        // 900×585 in portrait.
        if(CommonUtil.isScreenLandscape(context)){
            params = new FrameLayout.LayoutParams((int) (screenWidth * 0.6),(int)(screenWidth * 0.6 * 0.65));
        }else{
            params = new FrameLayout.LayoutParams((int) (screenWidth * 0.9),(int)(screenWidth * 0.9 * 0.65));
        }
        params.gravity = Gravity.CENTER;
        contentLayout.setLayoutParams(params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so the dialog closes only through the delayed message. Each press
        // queues another message, and each one calls dismiss.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handler.sendEmptyMessageDelayed(0, 500);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * dispatchMessage is overridden, so any message posted here closes the dialog once normal
     * handling is done.
     */
    private Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            dismiss();
        }
    };

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
