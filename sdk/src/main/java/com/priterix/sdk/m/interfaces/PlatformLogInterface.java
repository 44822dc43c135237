/*
 * Hooks for reporting SDK events to a channel's data collection. Register, login and
 * payment-finished events carry a Bundle. Role events carry string maps. The remaining hooks
 * mirror Activity lifecycle and result callbacks so an implementation can be driven alongside the
 * host Activity.
 */
package com.priterix.sdk.m.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

/**
 * 渠道数据上报接口
 */

public interface PlatformLogInterface {

    void LogInit(Context context);

    void LogRegister(Bundle param);

    void LogLogin(Bundle param);

    void LogPayFinish(Bundle param);

    void LogRoleCreate(HashMap<String, String> roleParams);

    void LogRoleLevelUp(HashMap<String, String> roleParams);

    void LogRoleEnterGame(HashMap<String, String> roleParams);

    void LogNewIntent(Intent intent);

    void LogResume();

    void LogPause();
    void LogStop();

    void LogDestroy();

    void LogConfigurationChanged(Configuration newConfig);

    void LogActivityResult(int requestCode, int resultCode, Intent data);

    void LogStart();

    void LogRestart();
}
