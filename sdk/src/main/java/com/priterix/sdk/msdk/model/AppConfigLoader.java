/*
 * Reads priterixApp.ini through CommonUtil into Properties and turns it into an MAppBean. Optional
 * keys first override four RemoteUrlConfig addresses, so any later read of those fields sees the
 * file's values. The required ids and the SDK version are then checked, and a toast reports only
 * the first problem found. The values are written to GameConfig and copied into the bean. The
 * method returns null only when the file could not be read.
 */
package com.priterix.sdk.msdk.model;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.priterix.sdk.confuse.config.GameConfig;
import com.priterix.sdk.framework.utils.CommonUtil;
import com.priterix.sdk.m.model.bean.MAppBean;
import com.priterix.sdk.msdk.http.RemoteUrlConfig;

import java.util.Properties;

public class AppConfigLoader {

    /**
     * Public and mutable, so a different file name must be set before loadAppBean runs.
     */
    public static String appConfigFile = "priterixApp.ini";

    public static MAppBean loadAppBean(Context context) {
        boolean bDebug = false;
        MAppBean appBean = new MAppBean();
        String gid;
        String pid;
        String mid;
        String p_mid;

        Properties properties = CommonUtil.readPropertites(context, appConfigFile);

        if (properties != null) {
            gid = properties.getProperty("gid");
            pid = properties.getProperty("pid");
            mid = properties.getProperty("mid");
            p_mid = properties.getProperty("p_mid");
            String sdkver = properties.getProperty("sdkversion");
            String isDebug = properties.getProperty("sdk_debug");
            // 可选的服务器地址设置，填写时替换代码中的初始化、设备、统计和错误上报地址
            RemoteUrlConfig.initUrl = properties.getProperty("init_url", RemoteUrlConfig.initUrl);
            RemoteUrlConfig.deviceUrl = properties.getProperty("device_url", RemoteUrlConfig.deviceUrl);
            RemoteUrlConfig.sdkRunUrl = properties.getProperty("sdkrun_url", RemoteUrlConfig.sdkRunUrl);
            RemoteUrlConfig.sdkExUrl = properties.getProperty("sdkex_url", RemoteUrlConfig.sdkExUrl);

            // The else-if chain stops at the first failure, so at most one toast is shown per
            // load, and loading continues either way.
            if (TextUtils.isEmpty(gid)) {
                showToast(context, "please cheak assets/priterixApp.ini，gid is null!");
            } else if (TextUtils.isEmpty(pid)) {
                showToast(context, "please cheak assets/priterixApp.ini，pid  is null!");
            } else if (TextUtils.isEmpty(mid)) {
                showToast(context, "please cheak assets/priterixApp.ini，mid  is null!");
            } else if (TextUtils.isEmpty(p_mid)) {
                showToast(context, "please cheak assets/priterixApp.ini，p_mid  is null!");
            } else if (TextUtils.isEmpty(sdkver)) {
                showToast(context, "please cheak assets/priterixApp.ini，sdkversion is null!");
            } else if (!"7.1.0".equals(sdkver)) {
                showToast(context, "please cheak assets/priterixApp.ini，sdkversion is old!");
            } else if (TextUtils.isEmpty(isDebug)) {
                isDebug = "0";
            }

            // Stored unconditionally, including null or empty values that failed validation above.
            GameConfig.setGameId(context, gid);
            GameConfig.setGamePid(context, pid);
            GameConfig.setGameMid(context, mid);
            GameConfig.setGamePMid(context, p_mid);
            GameConfig.setSdkVersion(context, sdkver);

            appBean.setGid(gid);
            appBean.setPid(pid);
            appBean.setMid(mid);
            appBean.setP_mid(p_mid);
            appBean.setSdkVer(sdkver);

            // Only the exact string "1" enables debug; values such as "true" leave it false.
            if ("1".equals(isDebug)) {
                bDebug = true;
            }
            appBean.setDebug(bDebug);
            return appBean;
        } else {
            return null;
        }
    }

    /**
     * Toast.makeText needs a thread with a Looper, so a load that shows a toast fails on a plain
     * background thread.
     */
    public static void showToast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

}
