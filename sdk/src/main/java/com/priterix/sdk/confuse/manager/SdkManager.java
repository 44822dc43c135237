/*
 * Implements the entry points a game calls: init, login, logout, account switch, pay, exit and
 * lifecycle hooks, keeping the context, dialog flags and game callbacks in static fields. init
 * must run first, because it builds the ApiClient and ResponseParser that login and pay use. Login
 * opens the login dialog, or with a stored name and token runs an auto-login that chains a token
 * request, response parsing, login-result parsing and account saving through nested callbacks,
 * reopening the login dialog on any failure. Pay creates an order, parses it and opens a pay
 * dialog. The floating ball is restored only for a logged-in self-login session.
 */
package com.priterix.sdk.confuse.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.priterix.sdk.confuse.api.ApiClient;
import com.priterix.sdk.confuse.api.ResponseParser;
import com.priterix.sdk.confuse.api.ServerConfig;
import com.priterix.sdk.confuse.config.GameConfig;
import com.priterix.sdk.confuse.pay.PayDialog;
import com.priterix.sdk.confuse.pay.PlayInfoBean;
import com.priterix.sdk.confuse.config.AppIniLoader;
import com.priterix.sdk.confuse.config.SdkPreferences;
import com.priterix.sdk.confuse.util.Logger;
import com.priterix.sdk.framework.http.HttpCallBack;
import com.priterix.sdk.framework.interfaces.ResultCallback;
import com.priterix.sdk.framework.interfaces.SdkResultCallback;
import com.priterix.sdk.framework.user.UserInfoBean;
import com.priterix.sdk.framework.utils.CommonUtil;
import com.priterix.sdk.framework.utils.LogUtil;
import com.priterix.sdk.framework.utils.ToastUtil;
import com.priterix.sdk.impl.app.floatwindow.FloatConfig;
import com.priterix.sdk.impl.app.floatwindow.FloatManager;
import com.priterix.sdk.impl.app.login.AutoLoginDialog;
import com.priterix.sdk.impl.app.login.BindDialog;
import com.priterix.sdk.impl.app.login.LoginDialog;
import com.priterix.sdk.confuse.model.GameBean;
import com.priterix.sdk.s.app.exit.ExitDialog;
import com.priterix.sdk.s.app.exit.ExitDialogForSecond;
import com.priterix.sdk.s.core.interfaces.SdkInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Sdk 管理类
 */
public class SdkManager implements SdkInterface {

    /**
     * Static and overwritten by both the constructor and init, so the latest context wins; several
     * methods cast it to Activity for FloatManager.
     */
    public static Context context;
    private LoginDialog loginDialog;
    private BindDialog accountDialog;
    /**
     * Set when the login dialog is shown and cleared when it is dismissed; onResume checks it and
     * payDialogShowing before restoring the float.
     */
    public static boolean loginDialogShowing = false;
    public static boolean payDialogShowing = false;


    /**
     * Receives the auto-login dialog's events: autoEnd starts the token login and clickSwitch
     * falls back to the manual dialog. It holds the game's callback, the stored name and the
     * visitor flag for the nested callbacks.
     */
    class LoginListener implements AutoLoginDialog.AutoLoginListener {

        final SdkResultCallback callback;
        final String userName;
        final String userNameCopy;
        final boolean visitor;

        LoginListener(SdkResultCallback callback, String userName, String userNameCopy, boolean visitor) {
            this.callback = callback;
            this.userName = userName;
            this.userNameCopy = userNameCopy;
            this.visitor = visitor;
        }

        public void autoEnd() {
            String accessToken = GameConfig.getUserToken(SdkManager.context);
            String loginingTips = CommonUtil.getStringByName("gameshaires_login_ing", SdkManager.context);
            // The token is read again from GameConfig here rather than handed over from userLogin.
            loginService.accessTokenLogin(userName, userNameCopy, accessToken, new LoginHttpCallback(), false, loginingTips);
        }

        public void clickSwitch() {
            showLoginDialog(context, callback);
        }

        class LoginHttpCallback implements HttpCallBack {
            LoginHttpCallback() {
            }

            public void onFail(int code, String message) {
                showLoginDialog(context, callback);
            }

            /**
             * Stage one of the chain: raw response, then parseHttpResponse, then parseLoginResult,
             * then saveLoginAccount; every onFail or onCancel along it reopens the login dialog
             * with the same game callback.
             */
            public void onSuccess(String verifyResult) {
                dataService.parseHttpResponse(verifyResult, new LoginVerifyCallback());
            }


            class LoginVerifyCallback implements HttpCallBack {
                LoginVerifyCallback() {
                }

                public void onFail(int code, String msg) {
                    SdkManager.this.showLoginDialog(context, callback);
                }

                public void onSuccess(String result) {
                    dataService.parseLoginResult(result, "", visitor, true, new LoginInfoCallback());
                }


                class LoginInfoCallback implements SdkResultCallback {
                    LoginInfoCallback() {
                    }

                    public void onFail(String message) {
                        SdkManager.this.showLoginDialog(context, callback);
                    }

                    public void onCancel(String message) {
                        SdkManager.this.showLoginDialog(context, callback);
                    }

                    public void onSuccess(Bundle bundle) {
                        ArrayList parcelableArrayList = bundle.getParcelableArrayList("uinfos");
                        String appActive = bundle.getString("app_active");
                        ResponseParser dataService = SdkManager.this.dataService;
                        // Only the first user in the uinfos list is saved; the list is expected to
                        // hold at least one entry.
                        UserInfoBean userInfoBean = (UserInfoBean) parcelableArrayList.get(0);

                        // The game's callback goes to saveLoginAccount, so the final login result
                        // is reported from ResponseParser, not from this class.
                        dataService.saveLoginAccount(userInfoBean, appActive, "", visitor, true, callback);
                    }
                }
            }
        }
    }

    /**
     * Handles the createOrder response: the body passes through parseHttpResponse and
     * parsePayResult, each failure goes straight to the game's callback, and success opens the pay
     * dialog.
     */
    class PayHttpCallback implements HttpCallBack {

        final PlayInfoBean playInfo;
        final Context context;
        final SdkResultCallback callback;

        PayHttpCallback(PlayInfoBean playInfoBean, Context context, SdkResultCallback sdkResultCallback) {
            this.playInfo = playInfoBean;
            this.context = context;
            this.callback = sdkResultCallback;
        }

        public void onFail(int code, String message) {
            callback.onFail(message);
        }

        public void onSuccess(String result) {
            dataService.parseHttpResponse(result, new PayVerifyCallback());
        }

        class PayVerifyCallback implements HttpCallBack {
            PayVerifyCallback() {
            }

            public void onFail(int code, String message) {
                if (code == 5014) {
                    callback.onFail(message);
                } else {
                    callback.onFail(message);
                }
            }

            public void onSuccess(String result) {
                dataService.parsePayResult(result, new PayResultCallback());
            }

            class PayResultCallback implements SdkResultCallback {
                PayResultCallback() {
                }

                public void onFail(String message) {
                    callback.onFail(message);
                }

                public void onCancel(String message) {
                    // A cancel is reported to the game as a failure with fixed text.
                    callback.onFail("cancel pay");
                }

                public void onSuccess(Bundle bundle) {
                    PlayInfoBean playInfoBean = new PlayInfoBean();
                    // The order fields are set on a fresh bean filled by PlayInfoBean.copy, not on
                    // playInfo itself.
                    PlayInfoBean.copy(playInfoBean, playInfo);
                    String orderNo = bundle.getString("no");
                    String orderExt = bundle.getString("ext");
                    // Falls back to ServerConfig.goToPlayUrl when the response's url is absent or
                    // empty.
                    String payUrl = TextUtils.isEmpty(bundle.getString("url")) ? ServerConfig.goToPlayUrl : bundle.getString("url");
                    playInfoBean.setOrderNoM(orderNo);
                    playInfoBean.setOrderExtM(orderExt);
                    showPayDialog(context, payUrl, playInfoBean, callback);
                }
            }
        }
    }

    //请求Api服务
    ApiClient loginService;
    //请求相关数据服务
    ResponseParser dataService;

    //自动登录和注销，切换账号都对应一个callback
    public static boolean cancelable = true;
    /**
     * Stored by setUserLogoutCallback and fired with an empty Bundle by userLogout; with none set,
     * logout does nothing.
     */
    public static SdkResultCallback logoutCallback;
    public static SdkResultCallback switchCallback;


    public SdkManager(Context context) {
        SdkManager.context = context;
    }

    /**
     * Replaces any showing bind dialog with a new one; back closes it but outside taps don't, and
     * each dismissal tries to restore the floating ball.
     */
    public void showAccountDialog(final Context context) {
        if (accountDialog != null && accountDialog.isShowing()) {
            accountDialog.dismiss();
        }
        accountDialog = null;
        accountDialog = new BindDialog(context);
        accountDialog.setCancelable(true);
        accountDialog.setCanceledOnTouchOutside(false);
        accountDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SdkManager.this.showFloat(context);

            }
        });
        accountDialog.show();
    }


    @Override
    public void init(Context context, String gameKey, ResultCallback callback) {
        // Stores the context and game key, then loads the ini config before the sdk id is read to
        // switch logging.
        SdkManager.context = context;
        GameConfig.setGameKey(context,gameKey);

        //配置读取
        AppIniLoader.loadIniConfig(context);

        // Logging is on only when the stored sdk id is exactly "1"; a null id turns it off.
        if ("1".equals(SdkPreferences.getSdkId(context))) {
            Logger.setEnabled(true); //开启sdk日志
        } else {
            Logger.setEnabled(false); //关闭sdk日志
        }

        loginService = new ApiClient(context);
        dataService = new ResponseParser(context);
        String initGamedata = GameConfig.getInitGameData(context);

        // With no stored init data the game gets an error at once; the services already exist, but
        // the floating-ball and self-login settings below are skipped.
        if (TextUtils.isEmpty(initGamedata)) {
            callback.onFail("自营SDK初始化数据为空");
            return;
        }
        // The game's init result is reported only from parseInitConfig's outcome.
        dataService.parseInitConfig(initGamedata, new HttpCallBack() {
            @Override
            public void onFail(int httpCode, String message) {

                callback.onFail(message);
            }

            @Override
            public void onSuccess(String verifyResult) {
                callback.onSuccess();
            }
        });

        //特殊配置时关闭悬浮球
        if (GameConfig.getSdkSpecial(context)) {
            FloatConfig floatConfig = new FloatConfig(context); //初始化悬浮球
            floatConfig.setBallEnabled(false);  //设置是否启用悬浮球
        }
        // Clears the self-login flag, so canShowFloat is false until userLogin or userSwitch sets
        // it.
        SdkPreferences.setSelfLogin(SdkManager.context, false);
    }

    @Override
    public void onResume() {
        System.out.println("SdkManager-onResume");

        // Restores the ball only for a logged-in self-login session with neither the login nor the
        // pay dialog showing; onPause always removes it.
        if (canShowFloat() && !loginDialogShowing && !payDialogShowing) {
            FloatManager.getInstance((Activity) context).restoreFloat();
        }
    }

    @Override
    public void onPause() {

        System.out.println("SdkManager-onPause");

        FloatManager.getInstance((Activity) context).dismissFloat();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void setUserLogoutCallback(SdkResultCallback callback) {
        System.out.println("manager-setUserLogoutCallback");
        this.logoutCallback = callback;
    }

    @Override
    public void setUserSwitchCallback(SdkResultCallback callback) {
        switchCallback = callback;
    }

    @Override
    public void userExit(final Context context, final SdkResultCallback callback) {

        // Posts to the main looper so the exit dialog is built on the UI thread whichever thread
        // calls userExit.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                String cancelTips = CommonUtil.getStringByName("gameshaires_exit_tips_cancel", context);

                //获取退出推荐应用数据
                String exitGameData = SdkPreferences.getExitGameData(context);

                List<GameBean> gameList = SdkManager.this.dataService.parseRecommendApps(exitGameData);
                // With no stored exit data no dialog appears and the callback is never called.
                if (exitGameData == null) {
                    return;
                }
                // With no recommended games the plain exit dialog opens only when
                // ServerConfig.spareUrlE is set; with games the second dialog lists them. Both
                // report exit as success with an empty Bundle and close as cancel with the
                // localized tip.
                if (gameList == null && ServerConfig.spareUrlE != null) {
                    ExitDialog exitDialog = new ExitDialog(context, new ExitDialog.ExitCallBack() {
                        public void exit() {
                            callback.onSuccess(new Bundle());
                        }

                        public void close() {
                            callback.onCancel(cancelTips);
                        }
                    });
                    exitDialog.setCancelable(true);
                    exitDialog.setCanceledOnTouchOutside(true);
                    exitDialog.show();
                } else if (gameList != null) {
                    ExitDialogForSecond exitDialogForSecond = new ExitDialogForSecond(context, gameList, new ExitDialogForSecond.ExitDialogCallBack() {
                        public void exit() {
                            callback.onSuccess(new Bundle());
                        }

                        public void close() {
                            callback.onCancel(cancelTips);
                        }
                    });
                    exitDialogForSecond.setCancelable(true);
                    exitDialogForSecond.setCanceledOnTouchOutside(true);
                    exitDialogForSecond.show();
                }
            }
        });
    }

    /**
     * 用户登录
     */
    @Override
    public void userLogin(Context context, SdkResultCallback callback) {
        // Marks the session as self-login first; canShowFloat needs this flag.
        SdkPreferences.setSelfLogin(SdkManager.context, true);

        if (callback == null) {
            ToastUtil.showToast(context, CommonUtil.getStringByName("gameshaires_tips_login_no_callback", context));
        } else {
            //尝试获取用户名、accessToken，如果存在则自动登录
            String username = GameConfig.getUserName(context);
            // Both names come from GameConfig.getUserName, so they always hold the same value.
            String userNameCopy = GameConfig.getUserName(context);
            boolean isVisitor = SdkPreferences.isVisitor(context);
            String userToken = GameConfig.getUserToken(context);
            // Auto-login needs a stored name and token; for example a saved name with an empty
            // token still opens the manual login dialog.
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(userNameCopy) || TextUtils.isEmpty(userToken)) {
                showLoginDialog(context, callback);
            } else {
                autoLogin(username, userNameCopy, isVisitor, callback);
            }
        }
    }

    @Override
    public void userLogout() {

        if (logoutCallback != null) {
            // Logout only notifies the game's stored callback; no session data is cleared here.
            logoutCallback.onSuccess(new Bundle());
        }
    }

    /**
     * 支付
     */
    @Override
    public void userPay(Context context, PlayInfoBean playInfoBean, SdkResultCallback callback) {

        if (callback == null) {
            ToastUtil.showToast(context, CommonUtil.getStringByName("gameshaires_tips_pay_no_callback", context));
            return;
        } else {
            String userToken = GameConfig.getUserToken(context);
            // Paying needs a stored token; without one the callback fails at once and no order is
            // created.
            if (TextUtils.isEmpty(userToken)) {
                callback.onFail(CommonUtil.getStringByName("gameshaires_tips_not_logined", context));
                return;
            }
        }
        // The order response runs through PayHttpCallback, which opens the pay dialog on success.
        loginService.createOrder(playInfoBean, new PayHttpCallback(playInfoBean, context, callback), true);
    }

    /**
     * 切换账号
     */
    @Override
    public void userSwitch(Context context, SdkResultCallback callback) {
        SdkPreferences.setSelfLogin(SdkManager.context, true);

        // When isPayDisabled is false the login dialog opens with the switch callback; when true
        // the switch reports success at once with an empty Bundle.
        if (!SdkPreferences.isPayDisabled(context)) {
            showLoginDialog(context, callback);
        } else {
            callback.onSuccess(new Bundle());
        }
    }


    @Override
    public void submitRoleInfo(HashMap<String, String> extDatas) {
    }

    public void showPayDialog(Context context, String url, PlayInfoBean playInfoBean, SdkResultCallback callback) {
        // Hides the ball before the pay dialog opens; payDialogShowing stays true until dismissal,
        // which only clears the flag, so the ball returns on a later resume or showFloat call.
        hideFloat(context);
        PayDialog payDialog = new PayDialog(context, url, callback, playInfoBean);
        payDialog.show();
        payDialogShowing = true;
        payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SdkManager.payDialogShowing = false;
            }
        });
    }

    public void showFloat(Context context) {
        LogUtil.log(SdkManager.class.getName(), "showFloat");
        if (canShowFloat()) {
            FloatManager.getInstance((Activity) context).restoreFloat();
        }
    }

    public void showLoginDialog(Context context, SdkResultCallback callback) {
        // Only one login dialog is kept: a showing one is dismissed and replaced by a new one
        // bound to the given callback.
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }

        loginDialog = null;
        loginDialog = new LoginDialog(context, callback);
        loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SdkManager.loginDialogShowing = false;
            }
        });
        // cancelable applies to this dialog and is then reset to true, so setting it false affects
        // only the next showing.
        loginDialog.setCancelable(cancelable);
        loginDialog.setCanceledOnTouchOutside(cancelable);
        cancelable = true;
        Dialog dialog = this.loginDialog;
        if (dialog != null && !dialog.isShowing()) {
            loginDialog.show();
            loginDialogShowing = true;
        }

    }

    public void hideFloat(Context context) {
        LogUtil.log(SdkManager.class.getName(), "hideFloat");
        FloatManager.getInstance((Activity) context).dismissFloat();
    }

    private void autoLogin(String userName, String userNameCopy, boolean visitor, SdkResultCallback callback) {
        // Uses the static context, since autoLogin receives none.
        AutoLoginDialog autoLoginDialog = new AutoLoginDialog(context);
        autoLoginDialog.setListener(new LoginListener(callback, userName, userNameCopy, visitor));
        autoLoginDialog.show();
        // The name is set after show; the listener then decides between autoEnd's token login and
        // clickSwitch's login dialog.
        autoLoginDialog.setName(userNameCopy);
    }

    private boolean canShowFloat() {
        // True only with a stored token and the self-login flag set; for example after init and
        // before userLogin it is false even with a saved token.
        return !TextUtils.isEmpty(GameConfig.getUserToken(context)) && SdkPreferences.isSelfLogin(context);
    }
}
