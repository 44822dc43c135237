/*
 * Shows a login-success message that slides in from above, stays briefly, slides out and closes
 * itself. show posts a delayed message; the handler runs the 300 ms slide-out and then dismisses.
 * Any dismiss clears the pending messages, so closing early also cancels the timed steps.
 * setMessage fills the name view only after onCreate has run.
 */
package com.priterix.sdk.impl.app.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priterix.sdk.framework.utils.CommonUtil;

public class AutoLoginSuccessDialog extends Dialog {
    private Context context;

    private TextView nameView;
    private LinearLayout contentLayout;
    private int delayFactor = 1;

    public AutoLoginSuccessDialog(Context context) {
        super(context);
        this.context = context;
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(outMetrics);
    }


    public void dismiss() {
        super.dismiss();
        // Removing the queued messages stops a later slide-out or second dismiss on a dialog that
        // is already closed.
        handler.removeCallbacksAndMessages(null);

    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(CommonUtil.getResourcesID("gameshaires_logindialog_theme", "style", context));
        setContentView(CommonUtil.getResourcesID("gameshaires_login_auto_success", "layout", context));
        contentLayout = findViewById(CommonUtil.getResourcesID("mContent", "id", context));
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                slideIn(contentLayout, context);
            }
        });
        nameView = findViewById(CommonUtil.getResourcesID("login_auto_success_name", "id", context));
    }

    /**
     * Code 0 slides out and schedules code 1 after 300 ms; code 1 dismisses. The dialog closes
     * 1300 + 300 = 1600 ms after show.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    slideOut(contentLayout, context);
                    sendEmptyMessageDelayed(1, delayFactor * 300);
                    break;
                case 1:
                    dismiss();
                    break;
            }
        }
    };

    @Override
    public void show() {
        // 1000 ms on screen plus the 300 ms slide-in.
        handler.sendEmptyMessageDelayed(0, 1000 + 300);
        super.show();
    }

    private void slideIn(View view, Context context) {
        // Enters from one content height above its spot over 300 ms and holds the end position.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -view.getBottom(), 0);
        translateAnimation.setDuration(300);
        translateAnimation.setFillAfter(true);
        view.startAnimation(translateAnimation);
    }

    public void setMessage(CharSequence message) {
        // Null or empty text is ignored.
        if (!TextUtils.isEmpty(message)) {
            if (nameView != null) {
                nameView.setText(message);
            }
        }
    }


    private void slideOut(View view, Context context) {
        // Reverse of slideIn: moves up by the content's height.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -view.getBottom());
        translateAnimation.setDuration(300);
        translateAnimation.setFillAfter(true);
        view.startAnimation(translateAnimation);
    }
}
