/*
 * Static helpers for the version-update flow: show the update dialog, work out where a download
 * goes and what it is called, record a download's length, and hand a finished file to the system
 * installer. Before installing, the download-in-progress flag, keyed by the dialog's notification
 * id, is cleared.
 */
package com.priterix.sdk.m.controller;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.priterix.sdk.confuse.config.PrefStore;
import com.priterix.sdk.framework.utils.CommonUtil;
import com.priterix.sdk.framework.utils.ToastUtil;
import com.priterix.sdk.mobile.views.UpdateDialog;
import com.priterix.sdk.msdk.model.MConfigManager;

import java.io.File;

/**
 * 版本更新：显示更新框，下载目录和文件名，安装下载好的apk
 */
public class UpdateController {

    /**
     * The dialog receives the force flag, description and URL as they are given; this method only
     * shows it.
     */
    public static void handleUpdate(Context context, boolean force, String desc, String url) {
        new UpdateDialog(context, force, desc, url).show();
    }

    public static void showMessage(Context context, String msg) {
        ToastUtil.showToast(context, msg);
    }

    /**
     * 下载已完成，清除下载中状态并交给系统安装
     */
    public static void installApk(boolean force, Context context, File file) {
        // The flag is keyed by UpdateDialog.notificationId turned into a string. It is cleared
        // before the install is launched, so it is reset even if the installer is cancelled.
        MConfigManager.setUpdateStartState(context, UpdateDialog.notificationId + "", false);
        CommonUtil.installApp(context, file.getAbsolutePath());
    }

    /**
     * 应用外部存储的Download目录（以分隔符结尾），不可用时返回""
     */
    public static String getDownloadPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // For example, an app-specific Download folder at /x/Download becomes "/x/Download/", so a
        // file name can be appended directly. A null directory, when external storage is
        // unavailable, gives "".
        return dir == null ? "" : dir.getAbsolutePath() + File.separator;
    }

    public static String getFileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? CommonUtil.Md5(url) + ".apk" : name;
    }

    public static void saveDownloadRecord(Context context, String fileName, long length) {
        // The file name itself is the preference key and the length is its value, so files with
        // the same name share a record.
        PrefStore.setLongData(context, fileName, length);
    }
}
