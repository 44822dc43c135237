/*
 * An exit confirmation dialog. The constructor records the screen width, and onCreate applies the
 * theme, sets the layout, sizes the content from that width and, when ServerConfig.spareUrlE is
 * set, loads an ad image. The exit button sets exitDone, calls callBack.exit and dismisses. The
 * continue button and any other dismissal reach the dismiss listener, which calls callBack.close
 * only while exitDone is false, so one dismissal reports either exit or close, not both.
 */
package com.priterix.sdk.s.app.exit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.priterix.sdk.confuse.api.ServerConfig;
import com.priterix.sdk.confuse.util.WebLauncher;
import com.priterix.sdk.framework.utils.CommonUtil;
import com.priterix.sdk.framework.utils.ImageUtil;

public class ExitDialog extends Dialog {
    private RelativeLayout contentLayout, adLayout;
    private Button exitButton, continueButton;

    private Context context;
    private ExitCallBack callBack;
    private int screenWidth;

    /**
     * Must be set before dismiss() runs, because the dismiss listener reads it to skip close after
     * an exit.
     */
    private boolean exitDone;
    private ImageView adImage;

    public ExitDialog(Context context, ExitCallBack callBack) {
        super(context);
        this.context = context;
        this.callBack = callBack;

        // 获取每个设备的宽度值
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The width is read once here; onCreate uses this stored value, so a later rotation does
        // not change it.
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(
                CommonUtil.getResourcesID("gameshaires_dialog_theme", "style", context));
        setContentView(CommonUtil
                .getResourcesID("gameshaires_dialog_exitgame", "layout", context));
        initViews();
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!exitDone) {
                    callBack.close();
                }
            }
        });
    }

    private void initViews() {
        contentLayout = findViewById(CommonUtil.getResourcesID("mContent", "id",
                context));

        FrameLayout.LayoutParams contentLayoutParams;
        // Both sizes come from the width alone. Landscape at 1920 px gives 1152 by 806; portrait
        // at 1080 px gives 972 by 680 (0.7 times 972 is 680.4, truncated by the int cast).
        if (CommonUtil.isScreenLandscape(context)) {
            contentLayoutParams = new FrameLayout.LayoutParams(
                    (int) ((screenWidth) * 0.6), (int) ((screenWidth) * 0.6 * 0.7));

        } else {
            contentLayoutParams = new FrameLayout.LayoutParams(
                    (int) ((screenWidth) * 0.9), (int) ((screenWidth) * 0.9 * 0.7));
        }
        contentLayoutParams.gravity = Gravity.CENTER;
        contentLayout.setLayoutParams(contentLayoutParams);
        ImageView starImageView = findViewById(CommonUtil.getResourcesID(
                "exitdialog_starlogo", "id", context));
        adImage = findViewById(CommonUtil
                .getResourcesID("exitdialog_bg", "id", context));
        exitButton = findViewById(CommonUtil.getResourcesID(
                "exitdialog_exitbtn", "id", context));
        continueButton = findViewById(CommonUtil.getResourcesID(
                "exitdialog_continuebtn", "id", context));
        adLayout = findViewById(CommonUtil.getResourcesID(
                "exitdialog_ad_view", "id", context));
        // The ad area becomes visible only after a successful load. On failure, or when the URL is
        // empty, it keeps the visibility set in its layout.
        if(!TextUtils.isEmpty(ServerConfig.spareUrlE)){
            ImageUtil imageUtil = new ImageUtil(context);
            imageUtil.loadImage(ServerConfig.spareUrlE, new ImageUtil.ImageCallback() {
                @Override
                public void onSuccess(Bitmap bitmap, String path) {
                    adLayout.setVisibility(View.VISIBLE);
                    adImage.setImageBitmap(bitmap);
                }

                @Override
                public void onFail(String path) {
                }
            });
        }
        // The listener is attached even when no ad loads; a tap opens spareUrlF only if it is
        // non-empty.
        adImage.setOnClickListener(new AdClickListener());
        exitButton.setOnClickListener(new ExitClickListener());
        continueButton.setOnClickListener(new CancelClickListener());
    }

    class ExitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The flag is set first so that the dismiss listener triggered by dismiss() skips
            // close.
            exitDone = true;
            callBack.exit();
            dismiss();
        }
    }

    class CancelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    }

    class AdClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(ServerConfig.spareUrlF)) {
                WebLauncher.openUrl(context, ServerConfig.spareUrlF);
            }
        }
    }

    /**
     * exit is called only from the exit button; close is called on every other dismissal.
     */
    public interface ExitCallBack {
        public void exit();

        public void close();
    }

}
