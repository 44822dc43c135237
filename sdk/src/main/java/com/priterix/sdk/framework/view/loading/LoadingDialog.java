/*
 * A loading dialog showing a LoadingSmile and a message, kept on screen for a minimum time. show
 * posts message 0 after 100 ms, which starts the smile and posts message 1 after seconds*1000 ms;
 * message 1 sets timeUp. A dismiss before then only records dismissPending, and message 1 calls
 * dismiss again. So with seconds = 1 the dialog stays about 1.1 s after show even if dismissed at
 * once. After a real dismiss, both flags are reset so the dialog can be shown again.
 */
package com.priterix.sdk.framework.view.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priterix.sdk.framework.utils.CommonUtil;

public class LoadingDialog extends Dialog {

    private Context context;

    private TextView messageView;
    private CharSequence message;
    private LoadingSmile loadingSmile;
    private int seconds = 1;
    private boolean timeUp = false;
    private boolean dismissPending = false;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * A no-argument Handler posts to the Looper of the thread that constructs the dialog.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    loadingSmile.startAnimation();
                    sendEmptyMessageDelayed(1, seconds * 1000);
                    break;
                case 1:
                    timeUp = true;
                    if (dismissPending) {
                        dismiss();
                    }
                    break;
            }
        }
    };

    @Override
    public void dismiss() {
        // loadingSmile is built in onCreate, so this branch needs the dialog to have been created.
        if (timeUp) {
            loadingSmile.stopAnimation();
            super.dismiss();
            resetState();
        } else {
            dismissPending = true;
        }
    }

    private void resetState() {
        timeUp = false;
        dismissPending = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied to the dialog's context before any view is built.
        getContext().setTheme(CommonUtil.getResourcesID("gameshaires_dialog_theme_main", "style", context));
        RelativeLayout rl_main = new RelativeLayout(context);
        RelativeLayout.LayoutParams lp_pkg_root = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rl_main.setLayoutParams(lp_pkg_root);
        rl_main.setGravity(Gravity.CENTER);

        RelativeLayout rl_pkg = new RelativeLayout(context);
        RelativeLayout.LayoutParams lp_pkg = new RelativeLayout.LayoutParams(CommonUtil.dip2px(context, 120), CommonUtil.dip2px(context, 120));
        rl_pkg.setGravity(Gravity.CENTER);

        int padding = CommonUtil.dip2px(context, 10);
        int bg_id = CommonUtil.getResourcesID("gameshaires_sdk_loading", "drawable", context);
        rl_pkg.setPadding(padding, padding, padding, padding);
        rl_pkg.setBackgroundResource(bg_id);
        rl_main.addView(rl_pkg, lp_pkg);

        loadingSmile = new LoadingSmile(context);
        // The id lets the message be placed BELOW the smile; both sit centered in a 120 dp box
        // with 10 dp padding and the loading background.
        loadingSmile.setId(1);
        RelativeLayout.LayoutParams lOffset = new RelativeLayout.LayoutParams(CommonUtil.dip2px(context, 50), CommonUtil.dip2px(context, 50));
        lOffset.bottomMargin = CommonUtil.dip2px(context, 10);
        lOffset.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rl_pkg.addView(loadingSmile, lOffset);

        messageView = new TextView(context);
        // An empty or unset message falls back to the gameshaires_loading string resource.
        messageView.setText(TextUtils.isEmpty(message) ? CommonUtil.getStringByName("gameshaires_loading", context) : message);
        messageView.setTextColor(CommonUtil.getColorByName("gameshaires_white", context));
        RelativeLayout.LayoutParams messageOffset = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageOffset.addRule(RelativeLayout.BELOW, loadingSmile.getId());
        messageOffset.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rl_pkg.addView(messageView, messageOffset);
        setContentView(rl_main);
    }

    @Override
    public void show() {
        // The 100 ms delay starts the animation and the minimum-time timer just after the dialog
        // appears.
        handler.sendEmptyMessageDelayed(0, 100);
        super.show();
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        // Before onCreate messageView is null; the message is stored and onCreate applies it.
        if (!TextUtils.isEmpty(message)) {
            if (messageView != null) {
                messageView.setText(this.message);
            }
        }
    }
}
