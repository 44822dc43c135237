/*
 * Shows an auto-login notice with the account name that slides in from above, stays briefly,
 * slides out and then reports the end to its listener. show posts a delayed message to the
 * handler, which runs the slide-out and then, 200 ms later, calls autoEnd and dismisses. Pressing
 * the switch button dismisses at once, clears the pending messages so autoEnd never fires, and
 * calls clickSwitch instead. setListener must be called before either path runs, and setName only
 * takes effect once onCreate has found the name view.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priterix.sdk.framework.utils.CommonUtil;

public class AutoLoginDialog extends Dialog {
    private Context context;
    private AutoLoginListener listener;

    private TextView nameView;
    private Button switchButton;
    private RelativeLayout contentLayout;
    private int delayFactor = 1;

    public AutoLoginDialog(Context context) {
        super(context);
        this.context = context;
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(outMetrics);
    }


    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme and layout are found by resource name through CommonUtil.
        getContext().setTheme(CommonUtil.getResourcesID("gameshaires_dialog_theme_main", "style", context));
        setContentView(CommonUtil.getResourcesID("gameshaires_login_auto", "layout", context));
        contentLayout = findViewById(CommonUtil.getResourcesID("mContent", "id", context));
        // The slide-in starts on show, once the layout has been measured, because the offset uses
        // the content's bottom edge.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                slideIn(contentLayout, context);
            }
        });
        nameView = findViewById(CommonUtil.getResourcesID("login_auto_name", "id", context));
        switchButton = findViewById(CommonUtil.getResourcesID("login_auto_switch", "id", context));
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Clearing the queue stops the timed slide-out and the autoEnd callback after a
                // manual switch.
                handler.removeCallbacksAndMessages(null);
                listener.clickSwitch();
            }
        });
    }

    /**
     * Code 0 slides out and schedules code 1; code 1 ends the flow. The total is 1700 + 200 = 1900
     * ms after show.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    slideOut(contentLayout, context);
                    sendEmptyMessageDelayed(1, delayFactor * 200);
                    break;
                case 1:
                    listener.autoEnd();
                    dismiss();
                    break;
            }
        }
    };

    @Override
    public void show() {
        // 1500 ms on screen plus the 200 ms slide-in before the slide-out starts.
        handler.sendEmptyMessageDelayed(0, 1500 + 200);
        super.show();
    }

    private void slideIn(View view, Context context) {
        // Starts one content height above its spot and moves down over 200 ms; fillAfter keeps the
        // end position.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -view.getBottom(), 0);
        translateAnimation.setDuration(200);
        translateAnimation.setFillAfter(true);
        view.startAnimation(translateAnimation);
    }

    public void setName(CharSequence name) {
        // Empty or null names are ignored, and calls made before onCreate have no view to write
        // to.
        if (!TextUtils.isEmpty(name)) {
            if (nameView != null) {
                nameView.setText(name);
            }
        }
    }

    public void setListener(AutoLoginListener listener) {
        this.listener = listener;
    }

    public interface AutoLoginListener {
        void autoEnd();

        void clickSwitch();
    }

    private void slideOut(View view, Context context) {
        // Mirrors slideIn, moving up by the content's height.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -view.getBottom());
        translateAnimation.setDuration(200);
        translateAnimation.setFillAfter(true);
        view.startAnimation(translateAnimation);
    }
}
