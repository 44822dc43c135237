/*
 * Default platform for builds without a channel SDK. Each m* hook either calls the matching
 * self-run *S method inherited from PlatformManager or does nothing. Of the lifecycle hooks, only
 * pause, stop and resume reach singleSdk. The configuration bean has to be set through
 * setPlatformConfig before mExitGame is used.
 */
package com.priterix.sdk.m.controller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.priterix.sdk.framework.interfaces.ResultCallback2;
import com.priterix.sdk.m.interfaces.MsdkInterfaceExpand;
import com.priterix.sdk.m.model.bean.MsdkBean;

import java.util.HashMap;

/**
 * 平台的最终对象。没有接入渠道SDK时，各平台方法交给自营SDK（PlatformManager中的*S方法）；
 * 接入渠道的包继承此类并覆盖这些方法。
 */
public class PlatformCore extends PlatformManager implements MsdkInterfaceExpand {

    public PlatformCore() {
        // Registers this object as the platform with PlatformManager, so the manager's calls come
        // back to these overrides, including a subclass's.
        setPlatform(this, null);
    }

    public void setPlatformConfig(MsdkBean bean) {
        // mExitGame reads this bean without a null check, so it must be set before exit is
        // requested.
        this.sdkBean = bean;
    }

    @Override
    public void mInit(Context activity) {
        doInitS(activity);
    }

    /**
     * 只在由平台负责退出(showExit为1)时显示自营SDK的退出框，否则PlatformManager已显示过退出确认
     */
    @Override
    public void mExitGame(Context activity) {
        // Any value other than 1, including the 0 that MsdkBean uses for a missing or non-numeric
        // show_exit, skips the self-run exit dialog.
        if (sdkBean.getShowExit() == 1) {
            exitGameS(activity);
        }
    }

    @Override
    public void mOpenUserNameAuth(Context activity, boolean isSwitch, ResultCallback2 callback) {
        openUserNameAuth4S(activity, isSwitch, callback);
    }

    @Override
    public void mOnNewIntent(Intent intent) {
    }

    @Override
    public void mOnConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void mOnDestroy() {
    }

    @Override
    public void mOnPause() {
        // Pause, stop and resume are the only lifecycle events the self-run SDK receives; the
        // other hooks here are empty.
        singleSdk.onPause();
    }

    @Override
    public void mOnStop() {
        singleSdk.onStop();
    }

    @Override
    public void mOnRestart() {
    }

    @Override
    public void mOnStart() {
    }

    @Override
    public void mOnResume() {
        singleSdk.onResume();
    }

    @Override
    public void mUserLogin(Context activity) {
        // Login and switch go to the self-run flow, which reports its result through the callbacks
        // registered in PlatformManager.
        userLoginS(activity);
    }

    /**
     * PlatformManager.userLogout已通知游戏注销成功，这里不再回调
     */
    @Override
    public void mUserLogout(Context activity) {
    }

    @Override
    public void mUserPay(Context activity, HashMap<String, String> payParams) {
        userPayS(activity, payParams);
    }

    @Override
    public void mUserSwitch(Context activity) {
        userSwitchS(activity);
    }

    /**
     * 角色数据已由PlatformManager上报，没有渠道需要通知
     */
    @Override
    public void mRoleCreate(HashMap<String, String> roleParams) {
    }

    @Override
    public void mRoleUpgrade(HashMap<String, String> roleParams) {
    }

    @Override
    public void mRoleEnterGame(HashMap<String, String> roleParams) {
    }

    @Override
    public void mRoleUpdate(HashMap<String, String> roleParams) {
    }

    @Override
    public void mOnActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
