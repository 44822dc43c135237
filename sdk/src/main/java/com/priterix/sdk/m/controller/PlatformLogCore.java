package com.priterix.sdk.m.controller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.priterix.sdk.m.interfaces.PlatformLogInterface;
import com.priterix.sdk.mobile.utils.LogUtil;

import java.util.HashMap;

/**
 * 渠道数据上报的替身：没有接入渠道的统计服务，每个事件只写日志
 */
public class PlatformLogCore implements PlatformLogInterface {

    /**
     * The context is not kept; no method needs it.
     */
    public PlatformLogCore(Context context) {
    }

    /**
     * Goes through LogUtil.logInfo, so nothing is printed unless LogUtil.setEnabled(true) has been
     * called.
     */
    private void log(String event) {
        LogUtil.logInfo("PlatformLog", event);
    }

    @Override
    public void LogInit(Context context) {
        log("init");
    }

    @Override
    public void LogRegister(Bundle param) {
        // The Bundle is joined into the text through its toString, which lists the keys and values
        // it holds.
        log("register " + param);
    }

    @Override
    public void LogLogin(Bundle param) {
        log("login " + param);
    }

    @Override
    public void LogPayFinish(Bundle param) {
        log("payFinish " + param);
    }

    @Override
    public void LogRoleCreate(HashMap<String, String> roleParams) {
        log("roleCreate " + roleParams);
    }

    @Override
    public void LogRoleLevelUp(HashMap<String, String> roleParams) {
        log("roleLevelUp " + roleParams);
    }

    @Override
    public void LogRoleEnterGame(HashMap<String, String> roleParams) {
        log("roleEnterGame " + roleParams);
    }

    @Override
    public void LogNewIntent(Intent intent) {
        // Only the event name is logged; the Intent's contents are not.
        log("newIntent");
    }

    @Override
    public void LogResume() {
        log("resume");
    }

    @Override
    public void LogPause() {
        log("pause");
    }

    @Override
    public void LogStop() {
        log("stop");
    }

    @Override
    public void LogDestroy() {
        log("destroy");
    }

    @Override
    public void LogConfigurationChanged(Configuration newConfig) {
        log("configurationChanged");
    }

    @Override
    public void LogActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is logged; the result code and the returned Intent are dropped.
        log("activityResult " + requestCode);
    }

    @Override
    public void LogStart() {
        log("start");
    }

    @Override
    public void LogRestart() {
        log("restart");
    }
}
