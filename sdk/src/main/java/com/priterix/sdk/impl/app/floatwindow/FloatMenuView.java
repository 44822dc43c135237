/*
 * Builds the floating bar's popup menu: it inflates a layout into itself, finds seven buttons by
 * resource name and decides which to show. Each of the six link buttons is visible only when its
 * FloatConfig switch is on and its ServerConfig URL is non-empty. The switch-user button is
 * visible only when the stored SDK id is "1". One shared click listener matches the clicked view
 * against the fields and either opens the matching URL through WebLauncher, shows a toast when
 * that URL is empty, or starts a user switch. Both constructors must call getPopWindow before
 * initViews, because initViews reads popView.
 */
package com.priterix.sdk.impl.app.floatwindow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.priterix.sdk.confuse.api.ServerConfig;
import com.priterix.sdk.confuse.config.SdkPreferences;
import com.priterix.sdk.confuse.manager.SdkManager;
import com.priterix.sdk.confuse.util.WebLauncher;
import com.priterix.sdk.framework.utils.CommonUtil;

public class FloatMenuView extends LinearLayout {
    /**
     * Assigned in initViews and compared by identity in clickListener to tell which entry was
     * tapped.
     */
    private RelativeLayout userButton, msgButton, giftButton, csButton, bbsButton, gameButton, changeUserButton;
    private View popView;
    private Context context;
    private FloatConfig config;

    public FloatMenuView(Context context) {
        super(context);
        this.context = context;
        getPopWindow();
        initViews();
    }

    public FloatMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getPopWindow();
        initViews();
    }

    /**
     * Inflates only on the first call. Because the layout is attached to this view as root,
     * inflate returns this view itself, so later findViewById calls on popView search the newly
     * added children.
     */
    public View getPopWindow() {
        if (popView == null) {
            int resId = getResId("gameshaires_float_popwindow", "layout", context);
            popView = ((LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resId, this);
        }
        return popView;
    }

    private void initViews() {
        config = new FloatConfig(context);

        // 初始化悬浮条各个按钮
        userButton = (RelativeLayout) popView
                .findViewById(getResId("gameshaires_float_user", "id", context));
        msgButton = (RelativeLayout) popView
                .findViewById(getResId("gameshaires_float_msg", "id", context));
        giftButton = (RelativeLayout) popView
                .findViewById(getResId("gameshaires_float_gift", "id", context));
        csButton = (RelativeLayout) popView
                .findViewById(getResId("gameshaires_float_cs", "id", context));
        bbsButton = (RelativeLayout) popView
                .findViewById(getResId("gameshaires_float_bbs", "id", context));
        gameButton = (RelativeLayout) popView
                .findViewById(getResId("gameshaires_float_game", "id", context));
        changeUserButton = (RelativeLayout) popView
                .findViewById(getResId("gameshaires_float_changeuser", "id", context));

        // 显示用户切换按钮
        if ("1".equals(SdkPreferences.getSdkId(context))) {
            changeUserButton.setVisibility(View.VISIBLE);
        } else {
            changeUserButton.setVisibility(View.GONE);
        }

        // 隐藏没有相应URL的按钮
        if (!config.isUcenterEnabled() || TextUtils.isEmpty(ServerConfig.userCenterUrl)) {
            userButton.setVisibility(View.GONE);
        } else {
            userButton.setVisibility(View.VISIBLE);
        }
        if (!config.isMsgEnabled() || TextUtils.isEmpty(ServerConfig.msgUrl)) {
            msgButton.setVisibility(View.GONE);
        } else {
            msgButton.setVisibility(View.VISIBLE);
        }
        if (!config.isGiftEnabled() || TextUtils.isEmpty(ServerConfig.gameGiftUrl)) {
            giftButton.setVisibility(View.GONE);
        } else {
            giftButton.setVisibility(View.VISIBLE);
        }
        if (!config.isCsEnabled() || TextUtils.isEmpty(ServerConfig.customerServiceUrl)) {
            csButton.setVisibility(View.GONE);
        } else {
            csButton.setVisibility(View.VISIBLE);
        }
        if (!config.isBbsEnabled() || TextUtils.isEmpty(ServerConfig.spareUrlY)) {
            bbsButton.setVisibility(View.GONE);
        } else {
            bbsButton.setVisibility(View.VISIBLE);
        }
        if (!config.isGameEnabled() || TextUtils.isEmpty(ServerConfig.gameCenterUrl)) {
            gameButton.setVisibility(View.GONE);
        } else {
            gameButton.setVisibility(View.VISIBLE);
        }

        // 为各个按钮设置点击监听器
        userButton.setOnClickListener(clickListener);
        msgButton.setOnClickListener(clickListener);
        giftButton.setOnClickListener(clickListener);
        csButton.setOnClickListener(clickListener);
        bbsButton.setOnClickListener(clickListener);
        gameButton.setOnClickListener(clickListener);
        changeUserButton.setOnClickListener(clickListener);
        // 提交配置
        config.apply();
    }

    /**
     * The URL is read again at click time, so a field emptied after the visibility was set gives a
     * toast instead of opening an empty link. A view equals at most one field, so at most one
     * branch runs.
     */
    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == userButton) {
                if (TextUtils.isEmpty(ServerConfig.userCenterUrl)) {
                    showToast(CommonUtil.getStringByName("gameshaires_tips_url_not_exit", context));
                } else {
                    WebLauncher.openUrl(context, ServerConfig.userCenterUrl);
                }
            }
            if (v == msgButton) {
                if (TextUtils.isEmpty(ServerConfig.msgUrl)) {
                    showToast(CommonUtil.getStringByName("gameshaires_tips_url_not_exit", context));
                } else {
                    WebLauncher.openUrl(context, ServerConfig.msgUrl);
                }
            }
            if (v == giftButton) {
                if (TextUtils.isEmpty(ServerConfig.gameGiftUrl)) {
                    showToast(CommonUtil.getStringByName("gameshaires_tips_url_not_exit", context));
                } else {
                    WebLauncher.openUrl(context, ServerConfig.gameGiftUrl);
                }
            }
            if (v == csButton) {
                if (TextUtils.isEmpty(ServerConfig.customerServiceUrl)) {
                    showToast(CommonUtil.getStringByName("gameshaires_tips_url_not_exit", context));
                } else {
                    WebLauncher.openUrl(context, ServerConfig.customerServiceUrl);
                }
            }
            if (v == bbsButton) {
                if (TextUtils.isEmpty(ServerConfig.spareUrlY)) {
                    showToast(CommonUtil.getStringByName("gameshaires_tips_url_not_exit", context));
                } else {
                    WebLauncher.openUrl(context, ServerConfig.spareUrlY);
                }
            }
            if (v == gameButton) {
                if (TextUtils.isEmpty(ServerConfig.gameCenterUrl)) {
                    showToast(CommonUtil.getStringByName("gameshaires_tips_url_not_exit", context));
                } else {
                    WebLauncher.openUrl(context, ServerConfig.gameCenterUrl);
                }
            }
            // Both the callback and the context on the imported SdkManager must be non-null;
            // either one missing shows a toast and returns without switching.
            if (v == changeUserButton) {

                if (SdkManager.switchCallback == null) {
                    Toast.makeText(
                            context,
                            CommonUtil.getStringByName("gameshaires_tips_switch_no_callback",
                                    context), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (SdkManager.context == null) {
                    Toast.makeText(
                            context,
                            CommonUtil.getStringByName("gameshaires_tips_need_context", context),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Written fully qualified because the simple name SdkManager already refers to the
                // imported class that holds the callback and context.
                com.priterix.sdk.confuse.impl.SdkManager sdkCore = com.priterix.sdk.confuse.impl.SdkManager.getInstance();
                sdkCore.userSwitch(context, SdkManager.switchCallback);
            }
        }
    };

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The second argument is passed on as the resource type, such as "layout" or "id".
     */
    private int getResId(String name, String html, Context context) {
        return CommonUtil.getResourcesID(name, html, context);
    }
}
