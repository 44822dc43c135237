/*
 * Single entry point the game calls through one lazily created instance. Account, payment, role
 * and lifecycle calls are all handed unchanged to one MsdkManager that the instance owns. The
 * game-parameter getters read GameConfig from the given context. The customer-service page takes
 * its address from RemoteUrlConfig, which holds a usable value only after init has run. The
 * PlatformCore is a second static singleton, created on first request and kept apart from the
 * instance.
 */
package com.priterix.sdk.m;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.priterix.sdk.confuse.config.GameConfig;
import com.priterix.sdk.framework.interfaces.ResultCallback2;
import com.priterix.sdk.m.controller.MsdkManager;
import com.priterix.sdk.m.controller.PlatformCore;
import com.priterix.sdk.mobile.utils.SdkActions;
import com.priterix.sdk.msdk.http.RemoteUrlConfig;

import java.util.HashMap;

/**
 * SDK入口，游戏通过getInstance()调用各接口
 */
public class PriterixMsdk {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static PriterixMsdk instance;
    private static PlatformCore platform;
    /**
     * Each instance owns one manager, and because the instance is a singleton every call reaches
     * the same manager and its state.
     */
    private MsdkManager manager = new MsdkManager();

    /**
     * Synchronized so two threads racing on the first call cannot build two instances, and with
     * them two managers.
     */
    public static synchronized PriterixMsdk getInstance() {
        if (instance == null) {
            instance = new PriterixMsdk();
        }
        return instance;
    }

    /**
     * 平台对象只创建一次，重复初始化时仍为同一个
     */
    public static synchronized PlatformCore getPlatform() {
        if (platform == null) {
            platform = new PlatformCore();
        }
        return platform;
    }

    /**
     * Init must come first; the login, pay and role calls below go to a manager that init
     * configures.
     */
    public void doInit(Context context, String appKey, PriterixMsdkCallback callback) {
        manager.doInit(context, appKey, callback);
    }

    public void doExitGame(Context context) {
        manager.doExitGame(context);
    }

    /**
     * The lifecycle methods only forward, so the game has to call each one from the matching
     * Activity callback for the manager to see it.
     */
    public void onStart() {
        manager.onStart();
    }

    public void onRestart() {
        manager.onRestart();
    }

    public void onResume() {
        manager.onResume();
    }

    public void onPause() {
        manager.onPause();
    }

    public void onStop() {
        manager.onStop();
    }

    public void onDestroy() {
        manager.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        manager.onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        manager.onNewIntent(intent);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        manager.onConfigurationChanged(newConfig);
    }

    public void userLogin(Context context) {
        manager.userLogin(context);
    }

    public void userSwitch(Context context) {
        manager.userSwitch(context);
    }

    public void userPay(Context context, HashMap<String, String> payInfo) {
        manager.userPay(context, payInfo);
    }

    /**
     * The role methods take no context, so they rely on whatever the manager kept from doInit.
     */
    public void roleCreate(HashMap<String, String> roleInfo) {
        manager.roleCreate(roleInfo);
    }

    public void roleEnterGame(HashMap<String, String> roleInfo) {
        manager.roleEnterGame(roleInfo);
    }

    public void roleLevelUp(HashMap<String, String> roleInfo) {
        manager.roleLevelUp(roleInfo);
    }

    public void roleChangeName(HashMap<String, String> roleInfo) {
        manager.roleChangeName(roleInfo);
    }

    public void openUserNameAuth(Context context, boolean isReal, ResultCallback2 callback) {
        manager.openUserNameAuth(context, isReal, callback);
    }

    /**
     * 打开客服页面，地址来自初始化接口
     */
    public void openSdkCustomerService(Context context) {
        // A new SdkActions is created for each call. If init has not filled customerServiceUrl,
        // whatever value the field already holds is passed on.
        new SdkActions().openCustomerService(context, RemoteUrlConfig.customerServiceUrl);
    }

    /**
     * Read straight from GameConfig on each call, so a value that has since been changed there is
     * returned as it is now, not as it was at init.
     */
    public String getGid(Context context) {
        return GameConfig.getGameId(context);
    }

    public String getPid(Context context) {
        return GameConfig.getGamePid(context);
    }

    public String getMid(Context context) {
        return GameConfig.getGameMid(context);
    }

    public String getPMid(Context context) {
        return GameConfig.getGamePMid(context);
    }

    public String getSdkVer(Context context) {
        return GameConfig.getSdkVersion(context);
    }
}
