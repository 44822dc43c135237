/*
 * An exit dialog variant that recommends three games. The constructor keeps the game list and the
 * screen width. onCreate applies the theme, sets the layout, sizes the content and binds list
 * entries 0, 1 and 2 to the icon, name and category views. A tap on an icon opens that game's
 * download URL in SdkWebManager's web activity when the URL is non-empty. The exit button sets
 * exited, calls callBack.exit and dismisses, and any other dismissal calls callBack.close through
 * the dismiss listener.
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
import android.widget.TextView;

import com.priterix.sdk.confuse.model.GameBean;
import com.priterix.sdk.framework.utils.CommonUtil;
import com.priterix.sdk.framework.utils.ImageUtil;
import com.priterix.sdk.framework.web.SdkWebManager;

import java.util.List;

public class ExitDialogForSecond extends Dialog {
    private RelativeLayout contentLayout;
    private Button exitButton;

    private ImageView firstIcon, secondIcon, thirdIcon;
    private TextView firstName, firstType, secondName, secondType, thirdName, thirdType;

    /**
     * initViews and the click listeners read only indices 0, 1 and 2, so the list must hold at
     * least three entries or get throws IndexOutOfBoundsException; extra entries are ignored.
     */
    private List<GameBean> games;

    private Context context;
    private ExitDialogCallBack callBack;
    private int screenWidth;

    /**
     * Set before dismiss() in the exit handler so that the dismiss listener does not also call
     * close.
     */
    private boolean exited;

    public ExitDialogForSecond(Context context, List<GameBean> games, ExitDialogCallBack callBack) {
        super(context);
        this.context = context;
        this.callBack = callBack;
        this.games = games;

        // 获取每个设备的宽度值
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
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
                .getResourcesID("gameshaires_dialog_exitgame_second", "layout", context));
        initViews();
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!exited) {
                    callBack.close();
                }
            }
        });
    }

    private void initViews() {
        contentLayout = findViewById(CommonUtil.getResourcesID("mContent", "id",
                context));

        FrameLayout.LayoutParams contentLayoutParams;
        // This variant uses half the width in landscape: 1920 px gives 960 by 672. Portrait uses
        // 0.9, the same as ExitDialog.
        if (CommonUtil.isScreenLandscape(context)) {
            contentLayoutParams = new FrameLayout.LayoutParams(
                    (int) ((screenWidth) * 0.5), (int) ((screenWidth) * 0.5 * 0.7));

        } else {
            contentLayoutParams = new FrameLayout.LayoutParams(
                    (int) ((screenWidth) * 0.9), (int) ((screenWidth) * 0.9 * 0.7));
        }
        contentLayoutParams.gravity = Gravity.CENTER;
        contentLayout.setLayoutParams(contentLayoutParams);
        ImageView starImageView = findViewById(CommonUtil.getResourcesID(
                "exitdialog_starlogo", "id", context));

        firstIcon = findViewById(CommonUtil.getResourcesID(
                "gameshaires_exitdialog_firstgame_icon", "id", context));
        secondIcon = findViewById(CommonUtil.getResourcesID(
                "gameshaires_exitdialog_secondgame_icon", "id", context));
        thirdIcon = findViewById(CommonUtil.getResourcesID(
                "gameshaires_exitdialog_thirdgame_icon", "id", context));

        firstName = findViewById(CommonUtil.getResourcesID(
                "gameshaires_exitdialog_firstgame_gamename", "id", context));
        firstType = findViewById(CommonUtil.getResourcesID(
                "gameshaires_exitdialog_firstgame_gametype", "id", context));
        secondName = findViewById(CommonUtil.getResourcesID(
                "gameshaires_exitdialog_secondgame_gamename", "id", context));
        secondType = findViewById(CommonUtil.getResourcesID(
                "gameshaires_exitdialog_secondgame_gametype", "id", context));
        thirdName = findViewById(CommonUtil.getResourcesID(
                "gameshaires_exitdialog_thirdgame_gamename", "id", context));
        thirdType = findViewById(CommonUtil.getResourcesID(
                "gameshaires_exitdialog_thirdgame_gametype", "id", context));

        exitButton = findViewById(CommonUtil.getResourcesID(
                "exitdialog_exitbtn", "id", context));

        // Icons load asynchronously, and an empty URL leaves that icon as its layout defines it;
        // names and categories are set right away.
        loadImage(context, games.get(0).getIconUrl(), firstIcon);
        loadImage(context, games.get(1).getIconUrl(), secondIcon);
        loadImage(context, games.get(2).getIconUrl(), thirdIcon);

        firstName.setText(games.get(0).getAppName());
        firstType.setText(games.get(0).getCategoryName());
        secondName.setText(games.get(1).getAppName());
        secondType.setText(games.get(1).getCategoryName());
        thirdName.setText(games.get(2).getAppName());
        thirdType.setText(games.get(2).getCategoryName());

        // Only the icons respond to taps; the name and category texts do not.
        firstIcon.setOnClickListener(new FirstGameClickListener());
        secondIcon.setOnClickListener(new SecondGameClickListener());
        thirdIcon.setOnClickListener(new ThirdGameClickListener());
        exitButton.setOnClickListener(new ExitClickListener());
    }

    /**
     * Returns at once for a null or empty URL. Otherwise it makes a fresh ImageUtil per call. On
     * success the bitmap replaces the icon's image; on failure the icon is set to GONE, which also
     * removes its tap target.
     */
    private void loadImage(Context context, final String url, final ImageView icon) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        ImageUtil imageUtil = new ImageUtil(context);
        imageUtil.loadImage(url, new ImageUtil.ImageCallback() {
            @Override
            public void onSuccess(Bitmap bitmap, String path) {
                icon.setImageBitmap(bitmap);
            }

            @Override
            public void onFail(String path) {
                icon.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Each listener reads its fixed index from the list at tap time and does nothing when that
     * entry's download URL is empty.
     */
    class FirstGameClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (!TextUtils.isEmpty(games.get(0).getDownloadUrl())) {
                SdkWebManager sdkWebManager = new SdkWebManager();
                sdkWebManager.showWebActivity(context, games.get(0).getDownloadUrl());
            }
        }
    }

    class SecondGameClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (!TextUtils.isEmpty(games.get(1).getDownloadUrl())) {
                SdkWebManager sdkWebManager = new SdkWebManager();
                sdkWebManager.showWebActivity(context, games.get(1).getDownloadUrl());
            }
        }
    }

    class ThirdGameClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (!TextUtils.isEmpty(games.get(2).getDownloadUrl())) {
                SdkWebManager sdkWebManager = new SdkWebManager();
                sdkWebManager.showWebActivity(context, games.get(2).getDownloadUrl());
            }
        }
    }

    class ExitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            exited = true;
            callBack.exit();
            dismiss();
        }
    }

    /**
     * exit is reported only from the exit button; close is reported for every other dismissal.
     */
    public interface ExitDialogCallBack {
        void exit();

        void close();
    }
}
