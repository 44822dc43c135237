/*
 * Central controller between the game and the platform: doInit loads local config, builds the
 * request and logging helpers, wraps the game's callback and starts device setup, which leads to
 * requestInit. The app-info result travels through InitCallback, ConfigCallback and
 * DelayedInitCallback back to initHandler, which runs onInitAction and then initPlatform, possibly
 * after a splash dialog. Failures along that chain return to handleInitError, which allows one
 * retry. Until platform is set, login, switch and pay are refused and lifecycle events reach only
 * platformLog, and every result for the game passes through the wrapped callback, which adds error
 * reports and event logging.
 */
package com.priterix.sdk.m.controller;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.priterix.open.http.OpenHttpParams;
import com.priterix.open.main.OpenHttpUtils;
import com.priterix.open.main.OpenPermissionUtils;
import com.priterix.open.permission.Permission;
import com.priterix.sdk.confuse.config.GameConfig;
import com.priterix.sdk.framework.http.HttpCallBack;
import com.priterix.sdk.framework.interfaces.ResultCallback;
import com.priterix.sdk.framework.interfaces.ResultCallback2;
import com.priterix.sdk.framework.utils.CommonUtil;
import com.priterix.sdk.m.PriterixMsdk;
import com.priterix.sdk.m.PriterixMsdkCallback;
import com.priterix.sdk.msdk.http.RequestSender;
import com.priterix.sdk.msdk.http.ResponseHandler;
import com.priterix.sdk.m.interfaces.MsdkCallback;
import com.priterix.sdk.m.interfaces.MsdkInterface;
import com.priterix.sdk.msdk.model.AppConfigLoader;
import com.priterix.sdk.msdk.model.ExtraConfigLoader;
import com.priterix.sdk.msdk.model.MConfigManager;
import com.priterix.sdk.m.model.bean.MAppBean;
import com.priterix.sdk.m.model.bean.MsdkBean;
import com.priterix.sdk.mobile.utils.LogUtil;
import com.priterix.sdk.mobile.utils.MViewUtil;
import com.priterix.sdk.mobile.views.SplashDialog;
import com.priterix.sdk.mobile.views.UpdateDialog;

import java.util.HashMap;
import java.util.List;

public class MsdkManager implements MsdkInterface {
    /**
     * Set by doInit and shared with the init callback classes in this package, which use it for
     * toasts.
     */
    Context context;
    /**
     * The wrapper built by wrapCallback around the game's listener, not the listener itself;
     * results sent through it get error reports and login logging added.
     */
    private PriterixMsdkCallback callback;
    /**
     * Null until initPlatform runs; isPlatformReady and the null checks below treat it as the sign
     * that init has finished.
     */
    private PlatformCore platform;
    private PlatformLogCore platformLog;
    /**
     * Loaded in initConfig; isDebug switches role and pay calls to the confirmation dialogs.
     */
    private MAppBean appBean;
    /**
     * Carries sdkId, which switches logging, and showSplash, which puts a splash before platform
     * init; it is also handed to the platform as its config.
     */
    private MsdkBean sdkBean;
    /**
     * Time of the last login, pay or switch call, shared by all three through isFastClick.
     */
    private long lastClickTime;
    private SplashDialog splashDialog;
    /**
     * Set on login or switch success; read on exit to decide whether a logout report is sent
     * first.
     */
    private boolean loggedIn = false;
    private RequestSender httpRequest;
    /**
     * Package-private so InitCallback and ConfigCallback can parse responses with it.
     */
    ResponseHandler configLoader;
    /**
     * Counts init attempts from 1; handleInitError retries only while it is below 2, so at most
     * two attempts are made, and nothing in this class resets it.
     */
    private int initRetries = 1;
    /**
     * Built without an explicit Looper, so it is bound to the thread that constructs the manager;
     * DelayedInitCallback posts to it, and msg.obj must be a Boolean or the cast below fails.
     */
    Handler initHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // init_success is reported here, after the 200 ms delay and before the platform is set
            // up.
            httpRequest.reportAction("init_success");
            boolean showSplash = (boolean) msg.obj;
            onInitAction(showSplash);
        }
    };

    public MsdkManager() {
    }

    @Override
    public void doExitGame(final Context context) {
        logAll("doExitGame");
        // Without a platform a generic exit dialog is shown, and its result goes to the wrapped
        // callback, so exit success still goes through the notification cleanup and the logout
        // report.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (platform != null) {
                    platform.doExitGame(context);
                } else {
                    MViewUtil.showAndoridExit(context, new ResultCallback() {
                        @Override
                        public void onSuccess() {
                            callback.onExitGameSuccess();
                        }

                        @Override
                        public void onFail(String why) {
                            callback.onExitGameFail();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void doInit(Context applicationContext, String gameSid, PriterixMsdkCallback listener) {
        Log.w("gameshailog_m", "<--MsdkManager--> doInit");
        // context must be set before initConfig, which stores the game key through this.context.
        this.context = applicationContext;
        initConfig(this.context, gameSid);
        // The sender, parser and log helper must exist before initDevice, whose paths reach
        // requestInit and use them.
        httpRequest = new RequestSender(this.context);
        configLoader = new ResponseHandler(this.context);
        platformLog = new PlatformLogCore(this.context);
        // Wrapping happens before init starts because init failure paths call callback.onInitFail.
        wrapCallback(listener);
        initDevice();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Each lifecycle method below forwards to the platform and to platformLog when each
        // exists; before initPlatform only platformLog receives them, and before doInit neither
        // does.
        log("onActivityResult");
        if (platform != null) {
            platform.onActivityResult(requestCode, resultCode, intent);
        }
        if (platformLog != null) {
            platformLog.LogActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        log("onConfigurationChanged");
        if (platform != null) {
            platform.onConfigurationChanged(newConfig);
        }
        if (platformLog != null) {
            platformLog.LogConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onDestroy() {
        log("onDestroy");
        if (platform != null) {
            platform.onDestroy();
        }
        if (platformLog != null) {
            platformLog.LogDestroy();
        }
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        log("onNewIntent");
        if (platform != null) {
            platform.onNewIntent(newIntent);
        }
        if (platformLog != null) {
            platformLog.LogNewIntent(newIntent);
        }
    }

    @Override
    public void onPause() {
        log("onPause");
        if (platform != null) {
            platform.onPause();
        }
        if (platformLog != null) {
            platformLog.LogPause();
        }
    }

    @Override
    public void onRestart() {
        log("onRestart");
        if (platform != null) {
            platform.onRestart();
        }
        if (platformLog != null) {
            // onRestart is recorded through the same LogStart call as onStart.
            platformLog.LogStart();
        }
    }

    @Override
    public void onResume() {
        log("onResume");
        if (platform != null) {
            platform.onResume();
        }
        if (platformLog != null) {
            platformLog.LogResume();
        }
    }

    @Override
    public void onStart() {
        log("onStart");
        if (platform != null) {
            platform.onStart();
        }
        if (platformLog != null) {
            platformLog.LogStart();
        }
    }

    @Override
    public void onStop() {
        log("onStop");
        if (platform != null) {
            platform.onStop();
        }
        if (platformLog != null) {
            platformLog.LogStop();
        }
    }

    @Override
    public void openUserNameAuth(Context context, boolean isReal, ResultCallback2 listener) {
        platform.openUserNameAuth( context,isReal,listener);
    }

    @Override
    public void roleChangeName(HashMap<String, String> infoMap) {
        log("roleUpdate\n" + infoMap.toString());
        if (platform != null) {
            // The caller's map goes through mapToMapTrim, then is copied into a final map that the
            // confirm callback can capture.
            CommonUtil.mapToMapTrim(infoMap);
            final HashMap<String, String> params = new HashMap<String, String>(infoMap);
            // In debug mode the call reaches the platform only after the tester confirms the
            // dialog; cancelling drops it with no callback to the game.
            if (appBean.isDebug()) {
                showRoleConfirm("roleUpdate", params, new MsdkCallback() {
                    @Override
                    public void onSuccess(Bundle extras) {
                        platform.roleChangeName(params);
                    }

                    @Override
                    public void onFail(String why) {
                    }
                });
            } else {
                platform.roleChangeName(params);
            }
        }
    }

    @Override
    public void roleCreate(HashMap<String, String> infoMap) {
        log("roleCreate\n" + infoMap.toString());
        if (platform != null) {
            CommonUtil.mapToMapTrim(infoMap);
            final HashMap<String, String> params = new HashMap<String, String>(infoMap);
            if (appBean.isDebug()) {
                showRoleConfirm("roleCreate", params, new MsdkCallback() {
                    @Override
                    public void onSuccess(Bundle extras) {
                        platform.roleCreate(params);
                    }

                    @Override
                    public void onFail(String why) {
                    }
                });
            } else {
                // Only this non-debug branch also records the event in platformLog; the debug path
                // forwards to the platform alone, and the same holds for roleEnterGame and
                // roleLevelUp.
                platform.roleCreate(params);
                platformLog.LogRoleCreate(params);
            }
        }
    }

    @Override
    public void roleEnterGame(HashMap<String, String> infoMap) {
        log("roleEnterGame\n" + infoMap.toString());
        if (platform != null) {
            CommonUtil.mapToMapTrim(infoMap);
            final HashMap<String, String> params = new HashMap<String, String>(infoMap);
            if (appBean.isDebug()) {
                showRoleConfirm("roleEnterGame", params, new MsdkCallback() {
                    @Override
                    public void onSuccess(Bundle extras) {
                        platform.roleEnterGame(params);
                    }

                    @Override
                    public void onFail(String why) {
                    }
                });
            } else {
                platform.roleEnterGame(params);
                platformLog.LogRoleEnterGame(params);
            }
        }

    }

    @Override
    public void roleLevelUp(HashMap<String, String> infoMap) {
        log("roleUpgrade\n" + infoMap.toString());
        if (platform != null) {
            CommonUtil.mapToMapTrim(infoMap);
            final HashMap<String, String> params = new HashMap<String, String>(infoMap);
            if (appBean.isDebug()) {
                showRoleConfirm("roleUpgrade", params, new MsdkCallback() {
                    @Override
                    public void onSuccess(Bundle extras) {
                        platform.roleLevelUp(params);
                    }

                    @Override
                    public void onFail(String why) {
                    }
                });
            } else {
                platform.roleLevelUp(params);
                platformLog.LogRoleLevelUp(params);
            }
        }
    }

    @Override
    public void serverSelect(HashMap<String, String> infoMap) {
        log("serverSelect\n" + infoMap.toString());
        if (platform != null) {
            CommonUtil.mapToMapTrim(infoMap);
            final HashMap<String, String> params = new HashMap<String, String>(infoMap);
            if (appBean.isDebug()) {
                showRoleConfirm("serverSelect", params, new MsdkCallback() {
                    @Override
                    public void onSuccess(Bundle extras) {
                        platform.serverSelect(params);
                    }

                    @Override
                    public void onFail(String why) {
                    }
                });
            } else {
                platform.serverSelect(params);
            }
        }
    }

    @Override
    public void userLogin(final Context context) {
        log("userLogin");
        // The fast-click check runs before the readiness check, so a refused call still moves
        // lastClickTime.
        if (isFastClick()) {
            return;
        }
        if (isPlatformReady()) {
            // The login action is reported on the calling thread, before the platform login is
            // posted to the main thread.
            httpRequest.reportAction("login");
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    platform.userLogin(context);
                }
            });
        }
    }

    @Override
    public void userLogout(Context context) {
        log("userLogout");
        // No fast-click guard here; without a platform the call is ignored.
        if (platform != null) {
            platform.userLogout(context);
        }
    }

    @Override
    public void userPay(final Context context, final HashMap<String, String> infoMap) {
        log("userPay\n" + infoMap.toString());
        if (isFastClick()) {
            return;
        }
        // The readiness check happens later, in processPay on the main thread.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CommonUtil.mapToMapTrim(infoMap);
                // Uses the manager's stored context, not the one the caller passed.
                processPay(MsdkManager.this.context, infoMap);
            }
        });
    }

    @Override
    public void userSwitch(final Context context) {
        log("userSwitch");
        if (isFastClick()) {
            return;
        }
        if (isPlatformReady()) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    platform.userSwitch(context);
                }
            });
        }
    }

    private void requestPermissions() {     //请求权限
        String[] permissions = new String[]{
                READ_PHONE_STATE,
                READ_EXTERNAL_STORAGE,                           //sd卡读取
                WRITE_EXTERNAL_STORAGE,                           //sd卡存储
        };
        // If everything is granted, init starts. If something is refused but may be asked again,
        // the request repeats, so the prompt returns until the user grants it or picks
        // never-ask-again; from then on showPermissionDialog takes over.
        OpenPermissionUtils.requestPermission(context, new OpenPermissionUtils.OpenPermissionCallback() {
            @Override
            public void onSuccess(List<String> datas) {
                logAll("获取权限【成功】" + datas.toString());
                // Phone-state access is recorded in the shared CommonUtil flag.
                if (datas.contains(READ_PHONE_STATE)) {
                    CommonUtil.hasPhonePermission = true;
                }
                requestInit(true, false);
            }

            @Override
            public void onFail(List<String> datas) {
                logAll("获取权限【失败】" + datas.toString());
                if (datas.contains(READ_PHONE_STATE)) {
                    CommonUtil.hasPhonePermission = false;
                }
                if (OpenPermissionUtils.hasAlwaysDeniedPermission(context, datas)) {
                    showPermissionDialog(context, datas);
                } else {
                    requestPermissions();
                }
            }
        }, permissions);
    }

    private void initDevice() {        //android 10以上的系统 结合oaid的方式获取mac地址
        // On Android 10 and later no runtime permissions are requested; the OAID path is tried
        // instead, and only while no mobile MAC value is stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (GameConfig.getMobileMac(context).isEmpty()) {
                try {      //通过官方jar 进行oaid的获取
                    // A failure here is only printed; initOaid is still attempted.
                    JLibrary.InitEntry(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The OAID arrives through a listener and requestInit below does not wait on it,
                // so the first init may run before the value is stored.
                initOaid(context);
            }
            requestInit(true, false);

        } else {
            requestPermissions();
        }
    }

    private boolean isPlatformReady() {
        // platform is set only in initPlatform, so calls are refused until init reaches that step.
        if (platform == null) {
            log("SDK还未初始化成功");
            return false;
        }
        return true;
    }

    final void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * @return true:快速点击，false：非快速点击
     */
    private boolean isFastClick() {
        // A call within 500 ms of the previous one counts as fast, an exact 500 ms gap included,
        // and lastClickTime moves either way: after an allowed call at 1000 ms, calls at 1400 and
        // 1800 are both blocked, since each is measured from the last call, and one at 2400
        // passes.
        long currentTime = System.currentTimeMillis();
        int intervalTime = 500;
        if (currentTime - lastClickTime > intervalTime) {
            lastClickTime = currentTime;
            return false;
        } else {
            logAll("玩家快速点击了，或者CP调用接口太过频繁");
            lastClickTime = currentTime;
            return true;
        }

    }

    /**
     * Public entry that skips the fast-click guard of userPay; without a platform the payment is
     * dropped with no callback.
     */
    public void processPay(final Context context, final HashMap<String, String> infoMap) {
        if (isPlatformReady()) {
            String money = infoMap.get("money");
            String orderNo = infoMap.get("order_no");
            String orderName = infoMap.get("order_name");
            String orderExt = infoMap.get("order_ext");
            String roleId = infoMap.get("role_id");
            String roleName = infoMap.get("role_name");
            String roleLevel = infoMap.get("role_level");
            String serverId = infoMap.get("server_id");
            String serverName = infoMap.get("server_name");
            // In debug mode the fields are shown for checking; confirming submits, cancelling
            // reports pay_cancel, which the wrapped callback passes on without an error report.
            if (appBean.isDebug()) {
                StringBuilder sb = new StringBuilder();
                sb.append("充值金额:" + money + "元\n");
                sb.append("订单单号:" + orderNo + "\n");
                sb.append("商品名称:" + orderName + "\n");
                sb.append("拓展数据:" + orderExt + "\n");
                sb.append("角色 ID:" + roleId + "\n");
                sb.append("角色名称:" + roleName + "\n");
                sb.append("角色等级:" + roleLevel + "\n");
                sb.append("服务器ID:" + serverId + "\n");
                sb.append("服务器名:" + serverName + "\n");
                showDebugDialog(sb.toString(), new MsdkCallback() {

                    @Override
                    public void onSuccess(Bundle bundle) {
                        submitPay(context, infoMap);
                    }

                    @Override
                    public void onFail(String error) {
                        callback.onPayFail("pay_cancel");
                    }

                });
            } else {
                submitPay(context, infoMap);
            }
        }
    }

    /**
     * Showing only works on a dialog already showing; hiding calls the dialog's onEnd directly,
     * which runs initPlatform. Every requestInit call in this class passes true, so onInitAction
     * always asks to show.
     */
    private void toggleSplash(boolean isShow) {
        log("showInitSplashWithPicture");
        if (isShow) {
            if (splashDialog != null && splashDialog.isShowing()) {
                splashDialog.showSplash();
            }
        } else {
            if (splashDialog != null && splashDialog.getCallback() != null) {
                splashDialog.getCallback().onEnd();
            }
        }

    }

    /**
     * The listener stores the OAID through GameConfig.setMobileMac, the same value initDevice
     * checks for emptiness, but only when the identifier service reports support; the InitSdk
     * return code is handed back as is.
     */
    private int initOaid(Context context) {          //OAID初始化
        int ret = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier sup) {
                if (sup != null && sup.isSupported()) {       //获取oaid的值 并保存
                    String oaid = sup.getOAID();
                    GameConfig.setMobileMac(MsdkManager.this.context, oaid);
                    logAll("MSA联盟获取OAID = " + oaid);
                }
            }
        });
        return ret;
    }

    /**
     * Writes to both LogUtil outputs, unlike log, which uses only the warning one.
     */
    private void logAll(String msg) {
        LogUtil.logWarnWithTag("MsdkManager", msg);
        LogUtil.printTagged("MsdkManager", msg);
    }

    /**
     * Non-cancelable prompt listing the denied permissions by readable name. Going to settings
     * re-runs requestPermissions on return, and refusing starts init without them. A settings
     * failure does nothing, so init does not start from that path.
     */
    public void showPermissionDialog(final Context context, List<String> permissions) {   //显示权限弹窗
        List<String> deniedsText = Permission.transformText(context, permissions);
        StringBuilder sb = new StringBuilder();
        sb.append("为了正常游戏，需要您在#手机设置#中允许以下权限:\n");
        sb.append(TextUtils.join("\n", deniedsText));
        new AlertDialog.Builder(context).setCancelable(false).setTitle("提示").setMessage(sb.toString())
                .setPositiveButton("现在设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        OpenPermissionUtils.setPermission(MsdkManager.this.context, new OpenPermissionUtils.OpenPermissionSettigsCallback() {
                            @Override
                            public void onSuccess() {
                                requestPermissions();
                            }

                            @Override
                            public void onFail() {

                            }
                        });
                    }
                }).setNegativeButton("狠心拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        requestInit(true, false);
                    }
                })
                .show();
    }

    /**
     * Reached both from onInitAction and from the splash dialog's onEnd. The wrapped callback is
     * handed to the platform, so its init result reaches the game through wrapCallback; an empty
     * string is passed as the sid.
     */
    private synchronized void initPlatform() {
        logAll("initPaltform");

        //获取对应的渠道类
        platform = PriterixMsdk.getPlatform();
        platform.setPlatformConfig(sdkBean);
        platform.doInit(context, "", callback);
    }

    private void showInitSplash(boolean show) {
        log("showInitSplash:" + show);
        // The dialog is built once and reused until hideInitSplash clears it; its end callback is
        // what starts initPlatform when a splash is used, and a retry just shows the existing
        // dialog again if hidden.
        if (splashDialog == null && context != null) {
            splashDialog = new SplashDialog(context);
            splashDialog.setCallback(new SplashDialog.SplashCallback() {
                @Override
                public void onEnd() {
                    initPlatform();

                }
            });
        }
        if (show && !splashDialog.isShowing()) {
            splashDialog.show();
        }
    }

    /**
     * Decorates the game's listener. Failures other than login_cancel, pay_cancel and
     * switch_cancel are reported as errors. Login and switch successes set loggedIn and log a
     * login or register, init results hide the splash, and exit success first clears a pending
     * update notification.
     */
    private void wrapCallback(final PriterixMsdkCallback innerCallback) {
        callback = new PriterixMsdkCallback() {
            @Override
            public void onExitGameFail() {
                innerCallback.onExitGameFail();
            }

            @Override
            public void onExitGameSuccess() {

                try {
                    int id = UpdateDialog.notificationId;
                    log("清除下载框");
                    // The notification is cancelled only when the update download is recorded as
                    // started; any exception here is printed and exit goes on.
                    if (MConfigManager.getUpdateStartState(context, id + "")) {
                        log("开始下载，同时没有下载完成，需要取消通知栏");
                        //清除更新框
                        NotificationManager notificationManager = (NotificationManager) context
                                .getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When loggedIn is false a logout action is reported first, and the game hears of
                // the exit once the report answers, success or failure; otherwise it hears at
                // once.
                if(!loggedIn){
                    System.out.println("提交退出信息");
                    httpRequest.reportActionWithCallback("logout", new HttpCallBack() {
                        @Override
                        public void onSuccess(String data) {
                            innerCallback.onExitGameSuccess();
                        }

                        @Override
                        public void onFail(int id, String msg) {
                            innerCallback.onExitGameSuccess();
                        }
                    });

                }
                else {
                    innerCallback.onExitGameSuccess();
                }

            }

            @Override
            public void onInitFail(String info) {
                hideInitSplash();
                reportError("error_init", info);
                innerCallback.onInitFail(info);
            }

            @Override
            public void onInitSuccess() {
                //隐藏启动图片
                hideInitSplash();
                // Init logging runs only after the game has been told of success.
                innerCallback.onInitSuccess();
                if (platformLog != null) {
                    platformLog.LogInit(context);
                }
            }

            @Override
            public void onLoginFail(String info) {
                if (!"login_cancel".equals(info)) {
                    reportError("error_login", info);
                }
                innerCallback.onLoginFail(info);
            }

            @Override
            public void onLoginSuccess(Bundle info) {
                loggedIn = true;
                innerCallback.onLoginSuccess(info);
                reportLogin(info);
            }

            @Override
            public void onLogoutFail(String info) {
                innerCallback.onLogoutFail(info);
            }

            @Override
            public void onLogoutSuccess() {
                innerCallback.onLogoutSuccess();
            }

            @Override
            public void onPayFail(String info) {
                if (!"pay_cancel".equals(info)) {
                    reportError("error_pay", info);
                }
                innerCallback.onPayFail(info);
            }

            @Override
            public void onPaySuccess(Bundle payResult) {
                innerCallback.onPaySuccess(payResult);
                platformLog.LogPayFinish(payResult);
            }

            @Override
            public void onUserSwitchFail(String info) {
                if (!"switch_cancel".equals(info)) {
                    reportError("error_switch", info);
                }
                innerCallback.onUserSwitchFail(info);
            }

            @Override
            public void onUserSwitchSuccess(Bundle info) {
                loggedIn = true;
                innerCallback.onUserSwitchSuccess(info);
                reportLogin(info);
            }
        };
    }

    private void reportLogin(Bundle info) {
        boolean isRegister = false;
        // A missing is_reg counts as a plain login, and a missing loginType counts as "normal".
        if (info.containsKey("is_reg")) {
            isRegister = info.getBoolean("is_reg");
        }
        String loginType = "normal";
        if (info.containsKey("loginType")) {
            loginType = info.getString("loginType");
        }
        // Register and login events carry the same two fields; for example, is_reg true with no
        // loginType gives LogRegister with loginType normal and state success.
        if (isRegister) {
            if (platformLog != null) {
                Bundle param = new Bundle();
                param.putString("loginType", loginType);
                param.putString("state", "success");
                platformLog.LogRegister(param);
            }
        } else {
            if (platformLog != null) {
                Bundle param = new Bundle();
                param.putString("loginType", loginType);
                param.putString("state", "success");
                platformLog.LogLogin(param);
            }
        }
    }

    private void log(String msg) {
        LogUtil.logWarnWithTag("MsdkManager", msg);
    }



    private void initRunId(Context context) {
        // A new run id, the MD5 of the device id plus the current time, is stored on every init
        // attempt, retries included, before the init action is reported.
        GameConfig.setSdkRunID(context, CommonUtil.Md5(CommonUtil.getMobileDevId(context) + System.currentTimeMillis()));
        httpRequest.reportAction("init");
    }

    private void submitPay(Context context, HashMap<String, String> infoMap) {
        String money = infoMap.get("money");
        String orderNo = infoMap.get("order_no");
        String orderName = infoMap.get("order_name");
        String roleId = infoMap.get("role_id");
        String roleName = infoMap.get("role_name");
        String roleLevel = infoMap.get("role_level");
        String serverId = infoMap.get("server_id");
        String serverName = infoMap.get("server_name");
        // All eight fields must be non-empty; order_ext is not checked. A missing field fails
        // through the wrapped callback, which reports it as error_pay because the message is not
        // pay_cancel.
        if (TextUtils.isEmpty(money) || TextUtils.isEmpty(orderNo) || TextUtils.isEmpty(orderName)
                || TextUtils.isEmpty(roleId)
                || TextUtils.isEmpty(roleName) || TextUtils.isEmpty(roleLevel)
                || TextUtils.isEmpty(serverId) || TextUtils.isEmpty(serverName)) {
            callback.onPayFail("支付参数为空");
            return;
        }

        if (platform != null) {
            httpRequest.reportAction("pay");
            platform.userPay(context, infoMap);
        }
    }

    /**
     * Builds a listing of the role fields, where an absent key shows as null in the text, and
     * passes the dialog result straight to the given callback.
     */
    private void showRoleConfirm(String interfaceName, HashMap<String, String> infoMap, final MsdkCallback callback) {
        String roleId = infoMap.get("role_id");
        String roleName = infoMap.get("role_name");
        String roleLevel = infoMap.get("role_level");
        String serverId = infoMap.get("server_id");
        String serverName = infoMap.get("server_name");
        String roleBalance = infoMap.get("role_balance");
        String roleVip = infoMap.get("role_vip");
        String roleParty = infoMap.get("role_partyname");
        String roleExt = infoMap.get("role_extra");
        StringBuilder sb = new StringBuilder();
        sb.append("提交接口:" + interfaceName + "\n");
        sb.append("角色 ID:" + roleId + "\n");
        sb.append("角色 名:" + roleName + "\n");
        sb.append("角色等级:" + roleLevel + "\n");
        sb.append("服务器ID:" + serverId + "\n");
        sb.append("服务器名:" + serverName + "\n");
        sb.append("角色余额:" + roleBalance + "\n");
        sb.append("角色VIP:" + roleVip + "\n");
        sb.append("角色帮派:" + roleParty + "\n");
        sb.append("拓展参数:" + roleExt + "\n");
        showDebugDialog("请检查以下数据是否正确:\n" + sb.toString(), new MsdkCallback() {

            @Override
            public void onSuccess(Bundle extras) {
                callback.onSuccess(extras);
            }

            @Override
            public void onFail(String why) {
                callback.onFail(why);
            }
        });
    }

    private void initConfig(Context context, String appKey) {
        log("initConfig");
        // Uses this.context, which doInit sets before calling here; on that path it is the same
        // object as the parameter.
        GameConfig.setGameKey(this.context, appKey);
        appBean = AppConfigLoader.loadAppBean(context);
        sdkBean = ExtraConfigLoader.loadExtraBean(context);
        // sdkId 1 turns LogUtil on, and the HTTP layer's debug flag below follows it.
        if (sdkBean.getSdkId() == 1) {
            LogUtil.setEnabled(true);
        } else {
            LogUtil.setEnabled(false);
        }
        //配置网络请求
        OpenHttpUtils.getInstance().init(((Activity) context).getApplication());
        OpenHttpParams params = new OpenHttpParams();
        params.setDebug(LogUtil.enabled);
        OpenHttpUtils.getInstance().reset(params);
    }

    /**
     * Sends two requests without waiting between them: the device-info result only sets
     * quick-registration support, while the app-info result drives the init chain through
     * InitCallback. isStartActivity goes only to the app-info request.
     */
    private void requestInit(boolean showSplash, boolean isStartActivity) {
        initRunId(context);
        logAll("initReqeust:" + initRetries);
        showInitSplash(showSplash);
        httpRequest.reportDeviceInfo(new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                log(data);
                configLoader.parseQuickRegConfig(data);
            }

            @Override
            public void onFail(int id, String msg) {
                // A failed device-info request turns quick registration off rather than failing
                // init.
                log(msg);
                //关闭快速注册
                GameConfig.setQuickRegSupport(context, false);
            }

        }, false);

        httpRequest.reportAppInfo(new InitCallback(this, showSplash), isStartActivity);
    }

    /**
     * Called from each failure point of the init chain. With initRetries starting at 1, the first
     * failure raises it to 2 and restarts requestInit with the splash; the second goes to
     * callback.onInitFail, which hides the splash and reports error_init.
     */
    void handleInitError(String message) {
        if (initRetries < 2) {
            initRetries++;
            log("初始化失败，请求重试:" + initRetries);
            requestInit(true, false);
        } else {
            callback.onInitFail(message);
        }
        logAll(message);
    }

    /**
     * With the new-login flag set, with showSplash not 1, or with no sdkBean, the platform starts
     * at once; with showSplash 1, startup goes through toggleSplash and initPlatform follows from
     * the splash dialog's onEnd.
     */
    private void onInitAction(boolean showSplash) {
        logAll("initAction");
        if (MConfigManager.getIsNewLogin(context)) {
            initPlatform();
        } else {
            if (sdkBean != null) {
                if (sdkBean.getShowSplash() == 1) {
                    toggleSplash(showSplash);
                } else {
                    initPlatform();
                }
            } else {
                initPlatform();
            }
        }
    }

    private void hideInitSplash() {
        log("initLoadingHide");
        if (splashDialog != null) {
            // Clearing the field lets a later showInitSplash build a fresh dialog.
            splashDialog.dismiss();
            splashDialog = null;
            log("initLoading = null");
        }
    }

    public void runOnMainThread(Runnable run) {
        // Always posts, even from the main thread, so the task runs after the current call returns
        // rather than inline.
        new Handler(Looper.getMainLooper()).post(run);
    }

    private void showDebugDialog(String msg, final MsdkCallback callback) {
        // Non-cancelable, so one of the two buttons must be chosen. The confirming button is set
        // as the negative button and calls onSuccess with an empty Bundle; the other calls onFail.
        new AlertDialog.Builder(context).setTitle("Debug模式")
                .setMessage("正式出包时，请关闭debug模式\n在assets/priterixApp.ini,设置debug=0! \n" + msg)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onSuccess(new Bundle());
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onFail("取消");
                    }
                })
                .setCancelable(false).show();
    }

    protected void reportError(String actionType, String msg) {
        // Used by the wrapped callback for every error report.
        httpRequest.reportError(actionType, msg);
    }

}
