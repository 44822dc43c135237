/*
 * Requests runtime permissions and opens the app's settings page by adding a headless
 * ResultFragment to the caller's activity; the fragment starts the request or settings screen in
 * its onStart and receives the outcome. Each fragment serves one request: it copies its callback,
 * removes itself, then calls back. Below API 23, where permissions are granted at install,
 * requests succeed at once with every requested name. hasAlwaysDeniedPermission combines the
 * current grant state with the rationale flag to find permissions the system will no longer prompt
 * for.
 */
package com.priterix.open.main;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限：申请权限并回调已授予/被拒绝的列表，判断是否被永久拒绝，打开应用设置页。
 * 申请和设置页的结果通过一个无界面的Fragment取得，所以context须为Activity。
 */
public class OpenPermissionUtils {
    private static final String TAG = "open_permission";

    public static void requestPermission(Context context, OpenPermissionCallback callback, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onSuccess(Arrays.asList(permissions));
            return;
        }
        ResultFragment fragment = new ResultFragment();
        fragment.permissions = permissions;
        fragment.permissionCallback = callback;
        attach((Activity) context, fragment);
    }

    /**
     * 有一个权限被拒绝且不再提示（系统不再弹框）时为true
     */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        for (String permission : permissions) {
            // Stops at the first permission that is both ungranted and has no rationale to show;
            // granted permissions are skipped.
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
                    && !((Activity) context).shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 打开应用的设置页，返回后回调onSuccess
     */
    public static void setPermission(Context context, OpenPermissionSettigsCallback callback) {
        // No API level check here: the settings screen is opened on every version.
        ResultFragment fragment = new ResultFragment();
        fragment.settingsCallback = callback;
        attach((Activity) context, fragment);
    }

    private static void attach(Activity activity, Fragment fragment) {
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state; the add runs later, so the work begins in the fragment's onStart.
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /**
     * Which of its two callbacks is set decides what onStart does; with neither set it does
     * nothing.
     */
    public static class ResultFragment extends Fragment {
        String[] permissions;
        OpenPermissionCallback permissionCallback;
        OpenPermissionSettigsCallback settingsCallback;

        @Override
        public void onStart() {
            super.onStart();
            // Each helper sets only one callback, and the permission path is checked first.
            if (permissionCallback != null) {
                // Request code 1 is not checked in the result, since each fragment makes a single
                // request.
                requestPermissions(permissions, 1);
            } else if (settingsCallback != null) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + getActivity().getPackageName()));
                try {
                    // If no activity handles the settings intent, the fragment is removed and the
                    // callback gets onFail.
                    startActivityForResult(intent, 2);
                } catch (Exception e) {
                    OpenPermissionSettigsCallback callback = settingsCallback;
                    detach();
                    callback.onFail();
                }
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            List<String> granted = new ArrayList<String>();
            List<String> denied = new ArrayList<String>();
            for (int i = 0; i < names.length; i++) {
                (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(names[i]);
            }
            // The callback is read before detach clears the fields, so it can still be called
            // afterwards.
            OpenPermissionCallback callback = permissionCallback;
            detach();
            // A single denial turns the whole result into onFail with only the denied names; the
            // granted names are not reported then.
            if (denied.isEmpty()) {
                callback.onSuccess(granted);
            } else {
                callback.onFail(denied);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // resultCode is not examined: coming back from the settings screen always reports
            // onSuccess.
            OpenPermissionSettigsCallback callback = settingsCallback;
            detach();
            callback.onSuccess();
        }

        /**
         * Clears both callbacks so a later onStart on this instance cannot run them again, then
         * removes the fragment.
         */
        private void detach() {
            permissionCallback = null;
            settingsCallback = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    public interface OpenPermissionCallback {
        void onSuccess(List<String> granted);

        void onFail(List<String> denied);
    }

    public interface OpenPermissionSettigsCallback {
        void onSuccess();

        void onFail();
    }
}
