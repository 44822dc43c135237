/*
 * Contract that a wrapped SDK implements so the host game can drive it. Initialization takes the
 * app id and a PriterixMsdkCallback, and real-name auth reports back through a ResultCallback2.
 * The Activity lifecycle, new-intent, configuration-change and activity-result events are passed
 * through for the host to forward. User actions (login, logout, pay, switch) take the current
 * Context. Role and server events carry string maps.
 */
package com.priterix.sdk.m.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.priterix.sdk.framework.interfaces.ResultCallback2;
import com.priterix.sdk.m.PriterixMsdkCallback;

import java.util.HashMap;

/**
 * Pay, role and server parameters are plain string maps, so their keys are agreed between caller
 * and implementation rather than checked here.
 */
public interface MsdkInterface {

    /**
     * mSDK 初始化
     */
    void doInit(Context activity, String appid, PriterixMsdkCallback callback);

    /**
     * mSDK 退出
     */
    void doExitGame(Context activity);

    /**
     * The isSwitch flag and the callback are handed straight to the implementation; their meaning
     * is decided there.
     */
    void openUserNameAuth(Context activity, boolean isSwitch, ResultCallback2 callback);

    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    void onDestroy();


    /*----------------- START 生命周期相关方法添加区域 ------------------*/

    void onPause();

    void onStop();

    void onRestart();

    void onStart();

    void onResume();

    /*----------------- END 生命周期相关方法添加区域 ------------------*/

    /*----------------- START 用户模块添加区域 ------------------*/
    void userLogin(Context activity);

    void userLogout(Context activity);

    void userPay(Context activity, HashMap<String, String> payParams);

    void userSwitch(Context activity);
    /*----------------- END 用户模块添加区域 ------------------*/

    /*----------------- START 角色模块添加区域 ------------------*/
    void roleCreate(HashMap<String, String> roleParams);

    void roleLevelUp(HashMap<String, String> roleParams);

    void roleEnterGame(HashMap<String, String> roleParams);

    void roleChangeName(HashMap<String, String> roleParams);

    void serverSelect(HashMap<String, String> serverInfo);
    /*----------------- END 角色模块添加区域 ------------------*/

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
