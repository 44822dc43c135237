/*
 * Helpers for the host app's own package info and for handing work to other apps through the
 * package manager. getAppInfo reads the icon, label and version of the calling package, and
 * getAppVersionName builds on it. installApp and launchApp start activities with
 * FLAG_ACTIVITY_NEW_TASK, so a non-Activity context works. isInstallApp only checks whether a
 * launch intent exists.
 */
package com.priterix.open.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.priterix.open.permission.FileProvider;

import java.io.File;

public class AppUtils {

    public static AppInfo getAppInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // Flags 0 requests only the basic package fields. The icon and label are loaded from
            // resources on every call, and nothing is cached.
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            ApplicationInfo app = info.applicationInfo;
            return new AppInfo(app.loadIcon(pm), app.loadLabel(pm).toString(), info.versionName, info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        AppInfo info = getAppInfo(context);
        // A null AppInfo becomes "", but the version name itself is returned as the package info
        // holds it.
        return info == null ? "" : info.getVersionName();
    }

    /**
     * 通过FileProvider（授权为"包名.fileprovider"）把apk交给系统安装
     */
    public static void installApp(Context context, String apkPath) {
        // The authority must match the provider authority the app declares. For example, package
        // com.example.game gives com.example.game.fileprovider.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(apkPath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer, and the read-grant flag lets
        // the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static boolean isInstallApp(Context context, String packageName) {
        // True only for packages that have a launcher entry, so an installed app without one
        // reports false.
        return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package with no launch intent is ignored silently, so callers cannot tell whether
        // anything started.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static class AppInfo {
        private Drawable icon;
        private String name;
        private String versionName;
        private int versionCode;

        public AppInfo(Drawable icon, String name, String versionName, int versionCode) {
            this.icon = icon;
            this.name = name;
            this.versionName = versionName;
            this.versionCode = versionCode;
        }

        public Drawable getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getVersionName() {
            return versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }
    }
}
