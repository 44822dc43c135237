/*
 * Implements MsdkInterface by routing each game request to one of two backends, chosen at call
 * time. When MConfigManager reports the new-login flag, the SdkManager singleton handles init,
 * login, switch and exit. Otherwise a PlatformCore set through setPlatform handles them, with
 * orders and role reports sent to the server through RequestSender and replies parsed by
 * ResponseHandler. doInit must run first: it stores the context, creates both HTTP helpers and
 * builds gameCallback, the wrapper through which results reach the game. The switchPending flag is
 * set on logout; it turns the next login into a switch and reports that switch's result as a
 * login.
 */
package com.priterix.sdk.m.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.priterix.sdk.confuse.pay.PlayInfoBean;
import com.priterix.sdk.confuse.config.GameConfig;
import com.priterix.sdk.confuse.impl.SdkManager;
import com.priterix.sdk.framework.http.HttpCallBack;
import com.priterix.sdk.framework.interfaces.ResultCallback;
import com.priterix.sdk.framework.interfaces.ResultCallback2;
import com.priterix.sdk.framework.interfaces.SdkResultCallback;
import com.priterix.sdk.framework.utils.CommonUtil;
import com.priterix.sdk.framework.utils.JsonHelper;
import com.priterix.sdk.framework.utils.ToastUtil;
import com.priterix.sdk.m.PriterixMsdkCallback;
import com.priterix.sdk.msdk.http.RequestSender;
import com.priterix.sdk.msdk.http.ResponseHandler;
import com.priterix.sdk.m.interfaces.MLoginCallback;
import com.priterix.sdk.m.interfaces.MResultCallback;
import com.priterix.sdk.m.interfaces.MsdkCallback;
import com.priterix.sdk.m.interfaces.MsdkInterface;
import com.priterix.sdk.msdk.model.MConfigManager;
import com.priterix.sdk.m.model.bean.MsdkBean;
import com.priterix.sdk.mobile.utils.LogUtil;
import com.priterix.sdk.mobile.utils.MViewUtil;
import com.priterix.sdk.mobile.utils.SdkActions;
import com.priterix.sdk.mobile.views.MoneySelectDialog;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformManager implements MsdkInterface {
    /**
     * Wrapper built in initCallbacks around the game's callback; it stays null until doInit runs.
     */
    protected PriterixMsdkCallback gameCallback; //返回的回调
    /**
     * Last role map passed to an old-mode role create, enter, level-up or rename call. The
     * reference itself is kept, and a successful exit reports it as exitGame.
     */
    protected HashMap<String, String> roleInfos;
    protected PlatformCore platformCore; //平台最终对象的实例
    protected SdkManager singleSdk;
    /**
     * Read by exit and pay routing: getShowExit 1 hands exit to the core, and getSdk 1 counts as
     * the single version. A null bean makes isOldSdk false and, on exit, is handled like the
     * single version.
     */
    protected MsdkBean sdkBean;
    protected Context context;
    private RequestSender httpRequest;
    //换账号标记
    protected boolean switchPending = false;
    /**
     * When true, a pay request whose money is "0" first asks the player to choose an amount.
     */
    protected boolean showMoneyDialog = true;
    /**
     * Passed unchanged to RequestSender.requestPay with every server pay request.
     */
    protected String payChannel = ""; //设置支付渠道
    /**
     * Package-visible so the callback classes in this package can parse replies with it; it is
     * created in doInit.
     */
    ResponseHandler responseHandler;


    /**
     * map转json
     */
    public static String mapToJson(HashMap<String, String> map) {
        // Null or empty input gives an empty string rather than "{}". An entry whose put throws is
        // logged and left out, and the loop goes on to the next key.
        if (map == null || map.isEmpty()) {
            return "";
        } else {
            Iterator<String> keys = map.keySet().iterator();
            JSONObject jsonObject = new JSONObject();
            while (keys.hasNext()) {
                try {
                    String key = keys.next();
                    String value = map.get(key);
                    jsonObject.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return jsonObject.toString();
        }
    }


    @Override
    public void doExitGame(final Context context) {
        // New-login mode shows the app's own exit confirmation. Confirming reports success through
        // gameCallback, which also reports the last role info as exitGame.
        if (isNewSdk()) {
            MViewUtil.showAndoridExit(context, new ResultCallback() {

                @Override
                public void onSuccess() {
                    gameCallback.onExitGameSuccess();
                }

                @Override
                public void onFail(String eMsg) {
                    gameCallback.onExitGameFail();
                }
            });
        } else {
            // Old mode with showExit 1 hands the whole exit to the core, and this method reports
            // no result on this path.
            if (sdkBean != null && sdkBean.getShowExit() == 1) {
                //直接走对接sdk的退出接口
                platformCore.mExitGame(context);
            } else {
                // If sdkBean is null this branch is taken, and confirming ends the game as the
                // single-player version does.
                MViewUtil.showAndoridExit(context, new ResultCallback() {

                    @Override
                    public void onSuccess() {
                        //回调
                        if (sdkBean == null || sdkBean.getSdk() == 1) { //单机版
                            gameCallback.onExitGameSuccess();
                        } else {
                            platformCore.mExitGame(context);
                            gameCallback.onExitGameSuccess();
                        }
                    }

                    // Declining the dialog reports nothing to the game on this path.
                    @Override
                    public void onFail(String eMsg) {

                    }
                });
            }
        }

    }

    @Override
    public void doInit(Context context, String appSecret, PriterixMsdkCallback msdkCallback) {
        sendLog("doInit");
        this.context = context;
        // Cleared so that a logout from an earlier session does not turn the first login into a
        // switch.
        this.switchPending = false;
        //SDK接口
        httpRequest = new RequestSender(context);
        responseHandler = new ResponseHandler(context);//接口2
        //回调
        initCallbacks(msdkCallback);
        // The backend choice reads the stored flag with the context saved above, so the context
        // and gameCallback must both be set before this point.
        if (isNewSdk()) {
            sendLog("init s");
            doInitS(context);
        } else {
            sendLog("init m");
            platformCore.mInit(context);
        }
    }

    /**
     * Synchronized on this manager, so two lazy starts cannot register callbacks at the same time.
     * Each run re-reads the singleton and registers the init, logout and switch callbacks again.
     */
    public synchronized void doInitS(final Context context) {
        singleSdk = SdkManager.getInstance();
        // The game key comes from GameConfig, not from the appSecret passed to doInit.
        final String appkey = GameConfig.getGameKey(context);
        // When doInitS runs lazily from a login, pay, switch or exit path, this init result still
        // reaches the game's onInitSuccess or onInitFail.
        singleSdk.init(context, appkey, new ResultCallback() {

            @Override
            public void onSuccess() {
                gameCallback.onInitSuccess();
            }

            @Override
            public void onFail(String eMsg) {
                gameCallback.onInitFail(eMsg);
            }
        });

        //设置登出回调
        singleSdk.setUserLogoutCallback(new SdkResultCallback() {
            @Override
            public void onSuccess(Bundle params) {
                System.out.println("fmSingleSdk.setUserLogoutCallback");
                // Going through gameCallback sets switchPending, so the next userLogin becomes a
                // switch.
                gameCallback.onLogoutSuccess();
            }

            @Override
            public void onFail(String con) {
                gameCallback.onLogoutFail(con);
            }

            // A cancelled logout reports nothing to the game.
            @Override
            public void onCancel(String con) {

            }
        });

        //设置登出并登陆回调
        singleSdk.setUserSwitchCallback(new SdkResultCallback() {
            // A switch started from the SDK's own UI goes through the same finishLogin step as
            // userSwitchS, so the token bundle and the activation check match a normal switch.
            @Override
            public void onSuccess(Bundle params) {
                //主动登出成功
                finishLogin(params, new MsdkCallback() {
                    @Override
                    public void onSuccess(Bundle params) {
                        //回调结果
                        gameCallback.onUserSwitchSuccess(params);
                    }

                    @Override
                    public void onFail(String con) {
                        gameCallback.onUserSwitchFail(con);
                    }

                });
            }

            @Override
            public void onFail(String con) {
                gameCallback.onUserSwitchFail(con);
            }

            @Override
            public void onCancel(String con) {
                // A cancel is mapped to the fixed reason "switch_cancel", which becomes a login
                // failure while switchPending is set.
                gameCallback.onUserSwitchFail("switch_cancel");
            }
        });
    }

    public void exitGameS(Context context) {
        if (singleSdk == null) {
            doInitS(context);
        }
        singleSdk.userExit(context, new SdkResultCallback() {
            @Override
            public void onSuccess(Bundle params) {
                gameCallback.onExitGameSuccess();
            }

            @Override
            public void onFail(String con) {
                gameCallback.onExitGameFail();
            }

            @Override
            public void onCancel(String con) {
                // A cancelled exit is reported as a failure, the same as onFail.
                gameCallback.onExitGameFail();
            }
        });
    }

    /**
     * 登录和切换账号回调数据
     */
    public void handleLoginAndSwitchCallbackBundle(boolean isSwitch, Bundle params) {
        // isSwitch picks the switch or the login callback. Through gameCallback, a switch success
        // while switchPending is set is still delivered as a login.
        if (isSwitch) {
            gameCallback.onUserSwitchSuccess(params);
        } else {
            gameCallback.onLoginSuccess(params);
        }
    }


    /**
     * 登录和切换账号取消
     */
    public void handleLoginAndSwitchCallbackCancel(boolean isSwitch) {
        // These cancel reasons match the ones the S login and switch paths send.
        if (isSwitch) {
            gameCallback.onUserSwitchFail("switch_cancel");
        } else {
            gameCallback.onLoginFail("login_cancel");
        }
    }

    /**
     * 登录和切换账号失败
     */
    public void handleLoginAndSwitchCallbackFail(boolean isSwitch, String msg) {
        if (isSwitch) {
            gameCallback.onUserSwitchFail(msg);
        } else {
            gameCallback.onLoginFail(msg);
        }
    }

    /**
     * 判断是否走单机逻辑
     */
    public boolean isNewSdk() {
        // The flag is read twice, once for the log and once for the result, both times with the
        // context stored by doInit.
        sendLog("isNewSdk=" + MConfigManager.getIsNewLogin(context));
        if (MConfigManager.getIsNewLogin(context)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isOldSdk() {
        // True only when sdkBean exists and its sdk value is 1; userPay uses this to send such
        // payments through the S pay path.
        if (sdkBean != null) {
            if (sdkBean.getSdk() == 1) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }


    /**
     * Handles a core login's server reply in stages. parseResponse checks the raw reply and
     * parseLoginResponse turns it into a bundle. An optional web dialog is then shown, and the
     * login is either moved to the S path or completed with token and cch_data after any
     * activation check.
     */
    public void mLoginSuccess(String loginResult, final MLoginCallback loginCallback) {

        //处理
        responseHandler.parseResponse(loginResult, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                responseHandler.parseLoginResponse(result, new MsdkCallback() {

                    @Override
                    public void onSuccess(Bundle params) {
                        //dialog信息弹窗
                        String json = params.getString("dialog");
                        // A dialog payload opens a web dialog before the login result is reported.
                        // A touch_back_close value of "2" makes it non-cancelable, and any other
                        // value leaves it cancelable. Bad JSON is logged and the login still goes
                        // on.
                        if (!TextUtils.isEmpty(json)) {
                            //弹窗
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                String webUrl = JsonHelper.getJsonString(jsonObject, "target_url");
                                String tbv = JsonHelper.getJsonString(jsonObject, "touch_back_close");
                                boolean cancelable = true;
                                if ("2".equals(tbv)) {
                                    cancelable = false;
                                }
                                SdkActions.showWebDialog(context, webUrl, cancelable, true, null);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        //处理单机版
                        final String type = params.getString("type");
                        // Type "new" starts the S login and tells the core callback onSwitch. The
                        // final result then reaches the game through gameCallback, not through
                        // loginCallback.
                        if ("new".equals(type)) {
                            //走单机版登录
                            userLoginS(context);
                            loginCallback.onSwitch();
                        } else {
                            // Only token and cch_data from the parsed bundle are passed on to
                            // loginCallback.
                            final Bundle result = new Bundle();
                            String token = params.getString("token");
                            String cchData = params.getString("cch_data");
                            result.putString("token", token);
                            result.putString("cch_data", cchData);
                            String activeMsg = params.getString("app_active");
                            // Without app_active the result is returned at once; otherwise it
                            // waits on checkAppActive.
                            if (TextUtils.isEmpty(activeMsg)) {
                                loginCallback.onSuccess(result);
                            } else {
                                //激活码显示
                                checkAppActive(activeMsg, new MResultCallback() {

                                    @Override
                                    public void onSuccess() {
                                        //回调结果
                                        loginCallback.onSuccess(result);
                                    }

                                    @Override
                                    public void onFail(String con) {
                                        loginCallback.onFail(con);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFail(String con) {
                        loginCallback.onFail(con);
                    }
                });

            }

            @Override
            public void onFail(int errorCode, String message) {
                loginCallback.onFail(message);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        sendLog("onActivityResult()");
        // Each lifecycle hook below is forwarded to the core only in old mode; in new-login mode
        // it only logs.
        if (!isNewSdk()) {
            platformCore.mOnActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        sendLog("onConfigurationChanged()");
        if (!isNewSdk()) {
            platformCore.mOnConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onDestroy() {
        sendLog("onDestroy()");
        if (!isNewSdk()) {
            platformCore.mOnDestroy();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        sendLog("onNewIntent()");
        if (!isNewSdk()) {
            platformCore.mOnNewIntent(intent);
        }
    }

    @Override
    public void onPause() {
        sendLog("onPause()");
        if (!isNewSdk()) {
            platformCore.mOnPause();
        }
    }

    @Override
    public void onRestart() {
        sendLog("onRestart()");
        if (!isNewSdk()) {
            platformCore.mOnRestart();
        }
    }

    @Override
    public void onResume() {
        sendLog("onResume()");
        if (!isNewSdk()) {
            platformCore.mOnResume();
        }
    }

    @Override
    public void onStart() {
        sendLog("onStart()");
        if (!isNewSdk()) {
            platformCore.mOnStart();
        }
    }

    @Override
    public void onStop() {
        sendLog("onStop()");
        if (!isNewSdk()) {
            platformCore.mOnStop();
        }
    }

    @Override
    public void openUserNameAuth(Context context, boolean isLogined, ResultCallback2 callback) {
        // Goes to the core whatever the mode; openUserNameAuth4S is the SDK counterpart.
        platformCore.mOpenUserNameAuth(context, isLogined, callback);
    }

    public void openUserNameAuth4S(Context context, boolean isLogined, ResultCallback2 callback) {
        // Unlike the other S methods, this one does no lazy start, so doInitS must have run first.
        singleSdk.authenticate(context, isLogined, callback);
    }

    /**
     * Called from finishLogin on each S login or switch success, before the activation check.
     */
    public void postEventPlatformLoginSuccess() {
        //统计接口
        httpRequest.reportAction("login_success");
    }

    @Override
    public void roleChangeName(HashMap<String, String> paramsMap) {
        sendLog("roleUpdate");
        // In new-login mode the role calls only log. In old mode each one stores the map as
        // roleInfos, saves its fields to GameConfig, reports it to the server and then calls the
        // core.
        if (!isNewSdk()) {
            roleInfos = paramsMap;
            updateRoleInfos(paramsMap);
            reportRoleInfo("changeName", paramsMap);
            platformCore.mRoleUpdate(paramsMap);
        }
    }

    @Override
    public void roleCreate(HashMap<String, String> paramsMap) {
        sendLog("roleCreate");
        if (!isNewSdk()) {
            roleInfos = paramsMap;
            updateRoleInfos(paramsMap);
            reportRoleInfo("roleCreate", paramsMap);
            // The server report and the GameConfig update happen even when role_createtime is
            // missing; only the core call is skipped and a toast is shown.
            if (!TextUtils.isEmpty(paramsMap.get("role_createtime"))) {
                platformCore.mRoleCreate(paramsMap);
            } else {
                ToastUtil.showToast(context, "角色创建时间不能为空");
            }
        }
    }

    @Override
    public void roleEnterGame(HashMap<String, String> paramsMap) {
        sendLog("roleEnterGame");
        if (!isNewSdk()) {
            roleInfos = paramsMap;
            updateRoleInfos(paramsMap);
            reportRoleInfo("enterGame", paramsMap);
            if (!TextUtils.isEmpty(paramsMap.get("role_createtime"))) {
                platformCore.mRoleEnterGame(paramsMap);
            } else {
                ToastUtil.showToast(context, "角色创建时间不能为空");
            }
        }
    }

    @Override
    public void roleLevelUp(HashMap<String, String> paramsMap) {
        sendLog("roleUpgrade");
        if (!isNewSdk()) {
            // Stamps the level-up time in Unix seconds into the caller's map before it is stored
            // and reported; for example, 1234567890123 ms becomes "1234567890".
            paramsMap.put("role_leveltime", (System.currentTimeMillis() / 1000) + "");
            roleInfos = paramsMap;
            updateRoleInfos(paramsMap);
            reportRoleInfo("roleUplevel", paramsMap);
            if (!TextUtils.isEmpty(paramsMap.get("role_createtime"))) {
                platformCore.mRoleUpgrade(paramsMap);
            } else {
                ToastUtil.showToast(context, "角色创建时间不能为空");
            }
        }
    }

    /**
     * 在ui线程中运行方法
     */
    public void runOnUiThread(Context context, Runnable runnable) {
        ((Activity) context).runOnUiThread(runnable);
    }

    public void sendLog(String msg) {
        LogUtil.logWarnWithTag("Platform", msg);
    }

    @Override
    public void serverSelect(HashMap<String, String> paramsMap) {
        sendLog("roleCreate");
        // Only reports to the server; roleInfos, GameConfig and the core are left untouched.
        if (!isNewSdk()) {
            reportRoleInfo("serverSeclet", paramsMap);
        }
    }

    /**
     * Must be called before any old-mode path, since all of them use platformCore.
     */
    public void setPlatform(PlatformCore platform, Context context) {
        this.platformCore = platform;
    }

    public void updateRoleInfos(HashMap<String, String> paramsMap) {
        // Copies nine role fields into GameConfig; a missing key passes null to its setter.
        if (paramsMap != null) {
            GameConfig.setRoleId(context, paramsMap.get("role_id"));
            GameConfig.setRoleName(context, paramsMap.get("role_name"));
            GameConfig.setRoleLevel(context, paramsMap.get("role_level"));
            GameConfig.setRoleServerId(context, paramsMap.get("server_id"));
            GameConfig.setRoleServerName(context, paramsMap.get("server_name"));
            GameConfig.setRoleVip(context, paramsMap.get("role_vip"));
            GameConfig.setRolePartyName(context, paramsMap.get("role_partyname"));
            GameConfig.setRoleBalance(context, paramsMap.get("role_balance"));
            GameConfig.setRoleExtra(context, paramsMap.get("role_extra"));
        }

    }

    @Override
    public void userLogin(Context context) {
        sendLog("userLogin");
        //切换账号状态
        if (!switchPending) {
            if (context == null) {
                sendLog("login,context is null.");
                return;
            }
            if (isNewSdk()) {
                sendLog("login-s");
                userLoginS(context);
            } else {
                sendLog("login-m");
                platformCore.mUserLogin(context);
            }
        } else {
            userSwitch(context);
        }
    }

    public void userLoginS(final Context context) {
        // The lazy start also registers the logout and switch callbacks and reports an init result
        // to the game.
        if (singleSdk == null) {
            doInitS(context);
        }
        singleSdk.userLogin(context, new SdkResultCallback() {
            @Override
            public void onSuccess(Bundle params) {
                //用户登入完成
                finishLogin(params, new MsdkCallback() {
                    @Override
                    public void onSuccess(Bundle params) {
                        //回调结果
                        gameCallback.onLoginSuccess(params);
                    }

                    @Override
                    public void onFail(String con) {
                        gameCallback.onLoginFail(con);
                    }
                });

            }

            @Override
            public void onFail(String con) {
                gameCallback.onLoginFail(con);
            }

            @Override
            public void onCancel(String con) {
                gameCallback.onLoginFail("login_cancel");
            }
        });
    }

    /**
     * 用户登出
     */
    @Override
    public void userLogout(Context context) {
        sendLog("userLogout");
        // Calls the core logout and reports success without waiting for a result. Going through
        // gameCallback sets switchPending, so the next login becomes a switch.
        platformCore.mUserLogout(context);
        gameCallback.onLogoutSuccess();
    }

    /**
     * 用户支付
     */
    @Override
    public void userPay(final Context context, final HashMap<String, String> paramsMap) {
        sendLog("userPay");
        // With showMoneyDialog on, money "0" asks for an amount, and on confirm the chosen value
        // replaces money and userPay runs again. For example, confirming "30" re-enters with money
        // "30" and skips the dialog, while confirming "0" shows it again.
        if (paramsMap != null) {
            //金额弹框
            if ("0".equals(paramsMap.get("money")) && showMoneyDialog) {
                MoneySelectDialog dialog = new MoneySelectDialog(context);
                dialog.setCallback(new MoneySelectDialog.MoneyCallback() {
                    @Override
                    public void onCancel() {
                        gameCallback.onPayFail("pay_cancel");
                    }

                    @Override
                    public void onConfirm(String money) {
                        paramsMap.remove("money");
                        paramsMap.put("money", money);
                        userPay(context, paramsMap);
                    }
                });
                dialog.show();
            } else {
                // The server order path is used only when neither the old (sdk 1) mode nor the
                // new-login mode applies; either of those pays directly through singleSdk.
                if (!isOldSdk() && !isNewSdk()) {
                    sendLog("userPay-m");
                    requestPay(paramsMap);
                } else {
                    sendLog("userPay-s");
                    userPayS(context, paramsMap);
                }
            }
        } else {
            gameCallback.onPayFail("支付参数为空");
        }
    }

    public void userPayS(final Context context, final HashMap<String, String> paramsMap) {
        if (singleSdk == null) {
            doInitS(context);
        }

        // order_no is captured here and added to the success bundle as moid.
        final String orderId = paramsMap.get("order_no");
        PlayInfoBean playBean = new PlayInfoBean();
        playBean.setMoney(paramsMap.get("money"));
        playBean.setOrderNo(paramsMap.get("order_no"));
        playBean.setOrderName(paramsMap.get("order_name"));
        playBean.setOrderExt(paramsMap.get("order_ext"));
        playBean.setRoleId(paramsMap.get("role_id"));
        playBean.setRoleName(paramsMap.get("role_name"));
        playBean.setRoleLevel(paramsMap.get("role_level"));
        playBean.setServerId(paramsMap.get("server_id"));
        playBean.setServerName(paramsMap.get("server_name"));
        singleSdk.userPay(context, playBean, new SdkResultCallback() {
            @Override
            public void onSuccess(Bundle params) {
                params.putString("moid", orderId);
                gameCallback.onPaySuccess(params);
            }

            @Override
            public void onFail(String con) {
                gameCallback.onPayFail(con);
            }

            @Override
            public void onCancel(String con) {
                gameCallback.onPayFail("pay_cancel");
            }
        });
    }

    /**
     * 用户切换
     */
    @Override
    public void userSwitch(Context context) {
        sendLog("userSwitch");
        if (isNewSdk()) {
            userSwitchS(context);
        } else {
            platformCore.mUserSwitch(context);
        }
    }

    public void userSwitchS(final Context context) {
        if (singleSdk == null) {
            doInitS(context);
        }
        singleSdk.userSwitch(context, new SdkResultCallback() {
            @Override
            public void onSuccess(Bundle params) {
                //主动登出成功
                finishLogin(params, new MsdkCallback() {
                    @Override
                    public void onSuccess(Bundle params) {
                        //回调结果
                        gameCallback.onUserSwitchSuccess(params);
                    }

                    @Override
                    public void onFail(String con) {
                        gameCallback.onUserSwitchFail(con);
                    }

                });
            }

            @Override
            public void onFail(String con) {
                gameCallback.onUserSwitchFail(con);
            }

            @Override
            public void onCancel(String con) {
                gameCallback.onUserSwitchFail("switch_cancel");
            }
        });
    }

    private void requestPay(HashMap<String, String> paramsMap) {
        // Starts the server order chain, where PayRequestCallback, PayOrderCallback and
        // PayResultHandler each wrap the link before them. The map is passed by reference, so the
        // later links read and extend this same map.
        httpRequest.requestPay(paramsMap, payChannel, true, new PayRequestCallback(this, paramsMap));
    }

    /**
     * 上报角色信息
     */
    private void reportRoleInfo(String action, HashMap<String, String> paramsMap) {
        //过滤key
        CommonUtil.mapToMapTrim(paramsMap);
        // mapToMapTrim works on the caller's map first, so roleInfos and the game's own map both
        // see whatever it changes before the JSON is built.
        httpRequest.submitRoleInfo(action, CommonUtil.mapToJson(paramsMap), false);
    }

    /**
     * 处理激活码，无激活信息时直接成功
     */
    private void chainAppActive(Bundle params, final MResultCallback callback) {
        // Used by finishLogin for S logins and switches; mLoginSuccess runs the same check inline.
        String activeMsg = params.getString("app_active");
        if (TextUtils.isEmpty(activeMsg)) {
            callback.onSuccess();
        } else {
            //激活码显示
            checkAppActive(activeMsg, new MResultCallback() {
                @Override
                public void onSuccess() {
                    //回调结果
                    callback.onSuccess();
                }

                @Override
                public void onFail(String con) {
                    callback.onFail(con);
                }
            });
        }
    }

    private void checkAppActive(String msg, final MResultCallback callback) {
        // Parses the activation payload and logs its url, group key and code id. It then queries
        // the activation state through reportQqGroup, and the final outcome comes from the
        // ActiveReportCallback chain.
        responseHandler.parseActivationResponse(msg, new MsdkCallback() {

            @Override
            public void onSuccess(Bundle params) {
                String url = params.getString("url");
                String qqGroupKey = params.getString("a_qq_group_key");
                String codeId = params.getString("code_id");
                sendLog("<a_qq_group_key>" + qqGroupKey + "<url>" + url + "<code_id>" + codeId);
                reportQqGroup(codeId, qqGroupKey, url, new MResultCallback() {

                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                    }

                    @Override
                    public void onFail(String con) {
                        callback.onFail(con);
                    }
                });
            }

            @Override
            public void onFail(String con) {
                callback.onSuccess();
            }
        });
    }

    /**
     * 上报qq第三方
     */
    private void reportQqGroup(String codeId, String qqGroupKey, String url, final MResultCallback callback) {
        // ActiveReportCallback keeps these values so that, after the state query,
        // ActiveDialogCallback can show them in the activation dialog when the game-active result
        // is "0".
        httpRequest.queryActivationState(codeId, false, new ActiveReportCallback(this, codeId, qqGroupKey, url, callback));
    }


    /**
     * 初始化回调转发
     */
    private void initCallbacks(final PriterixMsdkCallback msdkCallback) {
        // Wraps the game's callback so that three rules apply in one place. Switch results are
        // renamed while switchPending is set, a logout success sets switchPending, and a
        // successful exit reports the last role info. All other calls pass straight through.
        gameCallback = new PriterixMsdkCallback() {

            @Override
            public void onInitSuccess() {
                msdkCallback.onInitSuccess();
            }

            @Override
            public void onInitFail(String con) {
                msdkCallback.onInitFail(con);
            }

            @Override
            public void onLoginSuccess(Bundle params) {
                msdkCallback.onLoginSuccess(params);
            }

            @Override
            public void onLoginFail(String con) {
                msdkCallback.onLoginFail(con);
            }

            @Override
            public void onUserSwitchSuccess(Bundle params) {
                // For example, a logout sets the flag, and the next userLogin runs a switch. Its
                // success arrives here, clears the flag and reaches the game as onLoginSuccess. A
                // failure keeps the flag set, so the next login tries a switch again.
                if (switchPending) {
                    switchPending = false;
                    msdkCallback.onLoginSuccess(params);
                } else {
                    msdkCallback.onUserSwitchSuccess(params);
                }
            }

            @Override
            public void onUserSwitchFail(String con) {
                if (switchPending) {
                    msdkCallback.onLoginFail(con);
                } else {
                    msdkCallback.onUserSwitchFail(con);
                }
            }

            @Override
            public void onLogoutSuccess() {
                System.out.println("initPlatformCallBack");
                switchPending = true;
                msdkCallback.onLogoutSuccess();

            }

            @Override
            public void onLogoutFail(String con) {
                msdkCallback.onLogoutFail(con);
            }

            @Override
            public void onPaySuccess(Bundle params) {
                msdkCallback.onPaySuccess(params);
            }

            @Override
            public void onPayFail(String con) {
                msdkCallback.onPayFail(con);
            }

            @Override
            public void onExitGameSuccess() {
                //上报退出
                if (PlatformManager.this.roleInfos != null) {
                    reportRoleInfo("exitGame", PlatformManager.this.roleInfos);
                }
                msdkCallback.onExitGameSuccess();
            }

            @Override
            public void onExitGameFail() {
                msdkCallback.onExitGameFail();
            }
        };
    }


    /**
     * Shared success step for S login and switch. It reports the login event and builds a result
     * with token, the optional is_reg and loginType, and isAuth and authAge. It then waits on any
     * activation check before passing the result to the given callback.
     */
    private void finishLogin(Bundle params, MsdkCallback callback) {
        //统计
        postEventPlatformLoginSuccess();
        //处理数据 token，is_reg，loginType
        final Bundle result = new Bundle();
        String token = params.getString("token");
        result.putString("token", token);
        // is_reg and loginType are copied only when present, so the game can tell a missing value
        // from false. isAuth and authAge are always copied, and default to false and 0 when
        // absent.
        if (params.containsKey("is_reg")) {
            boolean isReg = params.getBoolean("is_reg");
            result.putBoolean("is_reg", isReg);
        }
        if (params.containsKey("loginType")) {
            String loginType = params.getString("loginType");
            result.putString("loginType", loginType);
        }
        //未成年回调
        result.putBoolean("isAuth", params.getBoolean("isAuth"));
        result.putInt("authAge", params.getInt("authAge"));

        //处理激活码
        chainAppActive(params, new MResultCallback() {
            @Override
            public void onSuccess() {
                //回调结果2
                callback.onSuccess(result);
            }

            @Override
            public void onFail(String con) {
                callback.onFail(con);
            }
        });
    }

}
