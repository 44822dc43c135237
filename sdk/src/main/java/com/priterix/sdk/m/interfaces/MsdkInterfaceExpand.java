/*
 * Second contract with the same lifecycle, user and role hooks as MsdkInterface, under m-prefixed
 * names. Unlike doInit, initialization receives only a Context, with no app id or callback. There
 * is no server-selection hook. Role changes are reported through an update method in place of a
 * rename.
 */
package com.priterix.sdk.m.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.priterix.sdk.framework.interfaces.ResultCallback2;

import java.util.HashMap;

public interface MsdkInterfaceExpand {

    /**
     * mSDK 初始化
     */
    void mInit(Context activity);

    /**
     * mSDK 退出
     */
    void mExitGame(Context activity);

    void mOpenUserNameAuth(Context activity, boolean isSwitch, ResultCallback2 callback);

    /**
     * 代表onNewIntent 回调
     */
    void mOnNewIntent(Intent intent);

    void mOnConfigurationChanged(Configuration newConfig);

    void mOnDestroy();


    /*----------------- START 生命周期相关方法添加区域 ------------------*/

    void mOnPause();

    void mOnStop();

    void mOnRestart();

    void mOnStart();

    void mOnResume();

    // 用户模块添加区域
    void mUserLogin(Context activity);

    void mUserLogout(Context activity);

    /**
     * Pay parameters arrive as a string map whose keys this interface does not define.
     */
    void mUserPay(Context activity, HashMap<String, String> payParams);

    void mUserSwitch(Context activity);

    // 角色模块添加区域
    void mRoleCreate(HashMap<String, String> roleParams);

    void mRoleUpgrade(HashMap<String, String> roleParams);

    void mRoleEnterGame(HashMap<String, String> roleParams);

    void mRoleUpdate(HashMap<String, String> roleParams);

    void mOnActivityResult(int requestCode, int resultCode, Intent data);


}
