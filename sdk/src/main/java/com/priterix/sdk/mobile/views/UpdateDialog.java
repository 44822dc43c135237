/*
 * Shows an update prompt that downloads a new APK through OpenDownloadUtils, mirrors its progress
 * in the dialog and in an ongoing status-bar notification, and hands the finished file to
 * UpdateController for installation. A button click goes through checkNetworkAndDownload, which
 * starts the download directly on Wi-Fi or after a confirmation on other networks. The downloader
 * callbacks post numbered messages to the handler, which updates the views. The notification
 * objects are only created when the start message arrives, so progress updates and pauseDownload
 * skip the notification until then. The downloading flag and the last progress value are shared
 * between the buttons, the callbacks and the handler.
 */
package com.priterix.sdk.mobile.views;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.priterix.open.main.OpenDownloadUtils;
import com.priterix.sdk.confuse.config.GameConfig;
import com.priterix.sdk.confuse.dialog.ConfirmDialog;
import com.priterix.sdk.framework.utils.CommonUtil;
import com.priterix.sdk.framework.utils.ToastUtil;
import com.priterix.sdk.m.controller.UpdateController;
import com.priterix.sdk.msdk.model.MConfigManager;
import com.priterix.sdk.m.views.common.LoadingLineWithText;

import java.io.File;

public class UpdateDialog extends Dialog {
    private View loadingView;
    private TextView sizeText;
    private TextView speedText;
    private TextView noticeText;
    private Button startButton;
    private Button hideButton;
    private LoadingLineWithText progressLine;
    private Context context;
    /**
     * True while a transfer is running; it decides whether the start button pauses or starts, and
     * whether the hide button starts a download before leaving.
     */
    private boolean downloading = false;
    private String url;
    private boolean forceUpdate;
    private String notice;//更新日志
    private NotificationManager notificationManager;
    private Notification notification;
    private RemoteViews remoteViews;
    /**
     * Filled by checkNetworkAndDownload and shown at the front of the notification progress text;
     * it stays empty until the first check.
     */
    private String networkType = "";
    /**
     * Starts at 1000 but is replaced in initNotification by an id derived from the game config; it
     * is static, so every instance shares the last value.
     */
    public static int notificationId = 1000;
    /**
     * Last whole percentage received, kept so pauseDownload can redraw the notification bar at the
     * same position.
     */
    private int progress;

    public UpdateDialog(Context context, boolean isForce, String notice, String url) {
        super(context);
        this.context = context;
        this.forceUpdate = isForce;
        this.url = url;
        this.notice = notice;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each resource is resolved by name at runtime through CommonUtil, so the named theme,
        // layout and view ids must exist in the host package.
        getContext().setTheme(CommonUtil.getResourcesID("gameshaires_dialog_theme_main", "style", context));
        setContentView(CommonUtil.getResourcesID("gameshaires_update_dialog_content", "layout", context));
        noticeText = findViewById(CommonUtil.getResourcesID("update_notice", "id", context));
        sizeText = findViewById(CommonUtil.getResourcesID("update_size", "id", context));
        speedText = findViewById(CommonUtil.getResourcesID("update_speed", "id", context));
        startButton = findViewById(CommonUtil.getResourcesID("update_start", "id", context));
        hideButton = findViewById(CommonUtil.getResourcesID("update_hide", "id", context));
        progressLine = findViewById(CommonUtil.getResourcesID("update_progress", "id", context));
        loadingView = findViewById(CommonUtil.getResourcesID("update_loadingview", "id", context));
        if (!TextUtils.isEmpty(notice)) {
            noticeText.setText(notice);
        }
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle: a running download is paused and the label goes back to start, otherwise
                // a new download goes through the network check.
                if (downloading) {
                    downloading = false;
                    startButton.setText(getResString("gameshaires_update_start"));
                    pauseDownload(url);
                } else {
                    checkNetworkAndDownload(url);
                }
            }
        });
        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding while idle still starts the download, so leaving the dialog never leaves
                // the update unstarted.
                if (!downloading) {
                    checkNetworkAndDownload(url);
                }
                // A forced update sends the user to the home screen instead of dismissing, so the
                // dialog stays in place when the app is reopened.
                if (forceUpdate) {
                    goHome();
                } else {
                    dismiss();
                }
            }
        });

        this.setCanceledOnTouchOutside(false);
        // Forced updates also disable back-button cancel, so only the buttons can close or leave
        // the dialog.
        if (forceUpdate) {
            this.setCancelable(false);
        }
    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds the dialog, so
     * downloader callbacks are passed back to that thread through it. Message codes: 1 progress, 0
     * finished file, 2 error, 3 started.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://正在下载，回传当前进度
                    String data = (String) msg.obj;
                    if (!TextUtils.isEmpty(data)) {
                        // Payload is current_total_speed_percent, e.g. "524288_1048576_2048_50.0"
                        // shows 512KB/1MB, 2KB/s and progress 50; payloads without exactly four
                        // parts are ignored.
                        String[] arr = data.split("_");
                        if (arr != null && arr.length == 4) {
                            String curSize = formatSize(Long.parseLong(arr[0]));
                            String totalSize = formatSize(Long.parseLong(arr[1]));
                            String speed = formatSize(Long.parseLong(arr[2])) + "/s";
                            progress = (int) Float.parseFloat(arr[3]);
                            sizeText.setText(curSize + "/" + totalSize);
                            speedText.setText(speed);
                            progressLine.setValue(progress);
                            if (notificationManager != null) {
                                int notificationTextViewId=CommonUtil.getResourcesID("update_text", "id", context);
                                int notificationProgressId=CommonUtil.getResourcesID("update_progress", "id", context);
                                // Notification text is "已完成" at 100 percent, "已暂停" when the speed
                                // formats as 0B/s, and otherwise the network type, sizes and
                                // speed.
                                String downProgress = progress == 100 ? "已完成" : "0B/s".endsWith(speed) ? "已暂停" : networkType + "   " + curSize + "/" + totalSize + "   " + speed;
                                remoteViews.setTextViewText(notificationTextViewId, downProgress);
                                remoteViews.setProgressBar(notificationProgressId, 100, progress, false);
                                notification.contentView = remoteViews;
                                notificationManager.notify(notificationId, notification);
                            }
                        }
                    }
                    break;
                case 0:
                    File file = (File) msg.obj;
                    // An empty or missing file is reported as a failure rather than installed.
                    if (file != null && file.length() > 0) {
                        UpdateController.showMessage(context, getResString("gameshaires_update_complete") + file.getAbsoluteFile().toString());
                        UpdateController.installApk(forceUpdate, context, file);
                        dismiss();
                    } else {
                        //下载失败
                        UpdateController.showMessage(context, getResString("gameshaires_update_fail"));
                    }
                    break;
                case 2:
                    String err = (String) msg.obj;
                    UpdateController.showMessage(context, getResString("gameshaires_update_fail") + ":" + err);
                    // The notification exists only if the start message was handled, hence the
                    // null check before cancelling it.
                    if (notificationManager != null)
                        notificationManager.cancel(notificationId);
                    break;
                case 3:
                    initNotification();
                    // Runs after initNotification so the start state is stored under the derived
                    // notification id rather than the default.
                    MConfigManager.setUpdateStartState(context, notificationId + "", true);
                    break;
            }

        }
    };

    /**
     * 开始下载指定url
     */
    public void startDownload(String url) {
        // The button label and flag change before the path check, so an empty download path shows
        // the failure message with the dialog already in the downloading state.
        loadingView.setVisibility(View.VISIBLE);
        downloading = true;
        startButton.setText(getResString("gameshaires_update_stop"));
        log("准备下载：" + url);
        String path = UpdateController.getDownloadPath(context);
        if (!TextUtils.isEmpty(path)) {
            final String filename = UpdateController.getFileName(url);
            // The target is the controller's download directory joined directly with the file name
            // taken from the URL.
            final String filePath = path + filename;
            log("存储位置：" + filePath);
            OpenDownloadUtils.getInstance().download(filePath, url, new OpenDownloadUtils.OpenDownLoadCallBack() {
                @Override
                public void onLoading(long current, long count, long speed, float progress) {
                    log("下载中:" + current + "/" + count + "  百分比：" + progress + "速度：" + speed);
                    //handler回传进度，参数包括【当前下载大小】【总大小】【下载速度】【下载进度】
                    if (current <= count) {
                        String data = current + "_" + count + "_" + speed + "_" + progress;
                        handler.obtainMessage(1, data).sendToTarget();
                    }
                }

                @Override
                public void onSuccess(File file) {
                    log("下载成功:" + file.getAbsolutePath().toString());
                    //存储文件名
                    UpdateController.saveDownloadRecord(context, filename, file.length());
                    //回传到handler,界面处理
                    handler.obtainMessage(0, file).sendToTarget();
                }

                @Override
                public void onFail(String err) {
                    log("下载失败：" + err);
                    handler.obtainMessage(2, err).sendToTarget();
                    downloading = false;
                    startButton.setText(getResString("gameshaires_update_start"));
                }

                @Override
                public void onStart() {
                    log("下载开始:" + url);
                    handler.obtainMessage(3).sendToTarget();
                }
            });
        } else {
            UpdateController.showMessage(context, getResString("gameshaires_update_fail"));
        }
    }

    /**
     * Updates the notification to the paused state at the last known progress, then asks the
     * downloader to pause the same URL.
     */
    public void pauseDownload(String url) {
        log("暂停下载");
        if (notificationManager != null) {
            int notificationTextViewId=CommonUtil.getResourcesID("update_text", "id", context);
            int notificationProgressId=CommonUtil.getResourcesID("update_progress", "id", context);
            remoteViews.setTextViewText(notificationTextViewId, "已暂停");
            remoteViews.setProgressBar(notificationProgressId, 100, progress, false);
            notification.contentView = remoteViews;
            notificationManager.notify(notificationId, notification);
        }
        OpenDownloadUtils.getInstance().pause(url);
    }

    /**
     * Builds an ongoing notification with a custom RemoteViews layout showing the app icon and
     * name; tapping it relaunches the app through its launch intent.
     */
    void initNotification() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);//通过系统服务获取该服务
        notification = new Notification();//构造一个Notification对象
        notification.icon = android.R.drawable.stat_sys_download;//开始设置属性值
        notification.flags = Notification.FLAG_ONGOING_EVENT; // 将此通知放到通知栏的"正在进行"一栏
        notification.tickerText = "游戏更新";
        notification.when = System.currentTimeMillis();
        notification.defaults = Notification.DEFAULT_LIGHTS;

        int gsNotificationLayout=CommonUtil.getResourcesID("gameshaires_update_notification", "layout", context);
        int gsIconId=CommonUtil.getResourcesID("update_icon", "id", context);
        int gsIconName=CommonUtil.getResourcesID("update_name", "id", context);

        remoteViews = new RemoteViews(context.getPackageName(), gsNotificationLayout);
        // The cast expects CommonUtil.getAppIcon to return a BitmapDrawable.
        remoteViews.setImageViewBitmap(gsIconId, ((BitmapDrawable) CommonUtil.getAppIcon(context)).getBitmap());
        remoteViews.setTextViewText(gsIconName, CommonUtil.getAppName(context));
        notification.contentView = remoteViews;//设置显示状态View
        Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        String id=GameConfig.getGameId(context) + GameConfig.getGamePid(context) + GameConfig.getGameMid(context);
        log("通知栏任务ID："+id);
        //去除掉字母和0，用id
        id= id.replaceAll("[a-zA-Z]","").replaceAll("0","");
        // Eight digits at most keep the value below 99,999,999, within int range for parseInt.
        if(id.length()>8) id=id.substring(0,8);
        notificationId=Integer.parseInt(id);
        log("启动通知栏进度框:"+ notificationId);
        notificationManager.notify(notificationId, notification);
    }

    private void goHome() {
        Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that is not
        // an Activity.
        mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mHomeIntent.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(mHomeIntent);
    }

    private void log(String msg) {
        Log.i("gameshaires_", "UpdateDialog->" + msg);
    }

    /**
     * Stores the network type for the notification text, then refuses on NO_NETWORK or UNKNOWN,
     * downloads at once on WIFI, and asks for confirmation on any other type.
     */
    public void checkNetworkAndDownload(String url) {
        networkType = CommonUtil.getNetWorkTypeName(context);
        if ("NO_NETWORK".equals(networkType) || "UNKNOWN".equals(networkType)) {
            ToastUtil.showToast(context, "当前无网络");
        } else if ("WIFI".equals(networkType)) {
            startDownload(url);
        } else {
            final ConfirmDialog confirmDialog = new ConfirmDialog(context);
            confirmDialog.setTitleText("下载提示").setMessageText("您当前出于移动网络，继续下载游戏吗?").setConfirmButton("继续", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.close();
                    startDownload(url);
                }
            }).setCancelButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.close();
                }
            });
            // The confirmation cannot be cancelled, so only its two buttons close it; only "继续"
            // starts the download.
            confirmDialog.setDialogCancelable(false);
            confirmDialog.showDialog();
        }
    }

    /**
     * 获取字符串文本
     */
    private String getResString(String name) {
        // Returns an empty string when no context is held.
        if (context != null)
            return CommonUtil.getStringByName(name, context);
            return "";
    }

    /**
     * Picks the largest unit the value reaches and truncates by integer division, e.g. 1,572,864
     * bytes gives 1MB and 1,023 gives 1023B.
     */
    public String formatSize(long b) {
        if (b >= 1073741824) //大于1GB
            return (int) (b / 1073741824) + "GB";
        else if (b >= 1048576) //大于1MB
            return (int) (b / 1048576) + "MB";
        else if (b >= 1024) //大于1KB
            return (int) (b / 1024) + "KB";
        else
            return (int) b + "B";
    }
}
