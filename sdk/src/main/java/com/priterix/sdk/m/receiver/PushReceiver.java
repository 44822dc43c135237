/*
 * Fetches server-driven push messages when the device boots, is unlocked or regains a network
 * connection, and turns each returned item into a system notification. onReceive stores the
 * context and the small-icon resource id in fields. requestPush then applies a time throttle
 * through isPushDue before asking RequestSender for data. The response flows through
 * handleStatusResponse, handlePushData, handlePushBundle, dispatchNotification and
 * showPushWithImage to one of two notification builders. Optional icon and picture downloads come
 * back through Handlers, and failures at each stage are logged and reported under the "error_push"
 * key.
 */
package com.priterix.sdk.m.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.priterix.sdk.framework.http.HttpCallBack;
import com.priterix.sdk.framework.utils.CommonUtil;
import com.priterix.sdk.msdk.http.RequestSender;
import com.priterix.sdk.m.interfaces.MsdkCallback;
import com.priterix.sdk.msdk.model.MConfigManager;
import com.priterix.sdk.mobile.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
    /**
     * Set on every onReceive and read later by the asynchronous download and notification code, so
     * notifications use the context of the latest broadcast.
     */
    private Context context;
    /**
     * Small-icon resource id looked up by name on each broadcast; both notification builders pass
     * it to setSmallIcon.
     */
    int iconResId;

    /**
     * Returns 0 when no push time has been saved yet. On first use the elapsed time in isPushDue
     * then equals the whole current epoch time, which passes any smaller delay.
     */
    public static long getLastPushTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("pref_push_time", Context.MODE_PRIVATE);
        return sharedPreferences.getLong("push_time", 0);
    }

    /**
     * Runs three nested callbacks: the device-info report yields the raw response,
     * handleStatusResponse checks its code, and handlePushData shows the notifications. A failure
     * at any level is logged and sent through the same sender's reportError.
     */
    private void requestPush(Context context) {
        log("调用push");
        // When isPushDue returns true it has already recorded the current time, so the throttle
        // window restarts before the request is sent, whether or not the request later succeeds.
        if (!isPushDue(context)) {
            log("推送时间未到");
            return;
        }
        log("发起Push 请求");
        final RequestSender sender = new RequestSender(context);
        HttpCallBack callback = new HttpCallBack() {
            public void onFail(int errorCode, final String info) {
                log("推送请求失败:" + info);
                sender.reportError("error_push", "推送请求失败:" + info);
            }
            public void onSuccess(String response) {
                handleStatusResponse(response, new HttpCallBack() {
                    public void onFail(int errorCode, final String info) {
                        log("推送状态失败:" + info);
                        sender.reportError("error_push", "推送状态失败:" + info);
                    }
                    public void onSuccess(String response) {
                        handlePushData(response, new MsdkCallback() {
                            public void onFail(final String info) {
                                log("推送数据失败:" + info);
                                sender.reportError("error_push", "推送数据失败:" + info);
                            }
                            public void onSuccess(Bundle msg) {
                            }
                        });
                    }
                });
            }
        };
        sender.reportDeviceInfo(callback, false);
    }

    public static void saveLastPushTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("pref_push_time", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("push_time", System.currentTimeMillis());
        // commit writes synchronously on the calling thread; its boolean result is ignored.
        editor.commit();
    }

    /**
     * Dispatches on the action string alone; each accepted branch ends in requestPush, and actions
     * that match no branch are ignored.
     */
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        final String action = intent.getAction();
        // Resolved here so that the notification builders, which may run later from a download
        // callback, already have the small icon id.
        this.iconResId = CommonUtil.getResourcesID("gameshaires_floatbutton_logo", "drawable", context);
        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            log("推送，触发了:ACTION_BOOT_COMPLETED");
            requestPush(context);
        } else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            log("推送，触发了:ACTION_BOOT_COMPLETED");
            requestPush(context);
        } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
            log("推送，触发了:ACTION_USER_PRESENT");
            requestPush(context);
        } else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE") || action.equals("android.net.wifi.STATE_CHANGE")) {
            log("推送，触发了:" + action);
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State wifiState = null;
            NetworkInfo.State mobileState = null;
            if (wifiInfo != null) {
                wifiState = wifiInfo.getState();
            }
            if (mobileInfo != null) {
                mobileState = mobileInfo.getState();
            }
            // The broadcast stops only when both network infos exist and neither is CONNECTED; if
            // either info is missing, the request goes ahead. For example, wifi DISCONNECTED with
            // mobile CONNECTED passes, while wifi DISCONNECTED with mobile DISCONNECTED returns.
            if (!(wifiState == null || mobileState == null)) {
                if (NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED != mobileState) {
                    return;
                }
            }
            log("推送，触发了:CONNECTIVITY_ACTION");
            requestPush(context);
        } else if (action.equals(Intent.CATEGORY_LAUNCHER)) {
            log("推送，触发了:android.intent.category.LAUNCHER");
            requestPush(context);
        } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            log("推送，触发了:android.intent.action.PACKAGE_REMOVED");
            requestPush(context);
        }
    }

    /**
     * Treats a null object or an absent key as 0; a present key whose value is not an integer
     * still throws JSONException.
     */
    private int optInt(JSONObject obj, String name) throws JSONException {
        if (obj == null || !obj.has(name)) {
            return 0;
        }
        return obj.getInt(name);
    }

    /**
     * Returns null for a null object or an absent key, which the later empty checks treat as not
     * set.
     */
    private String optString(JSONObject obj, String name) throws JSONException {
        if (obj == null || !obj.has(name)) {
            return null;
        }
        return obj.getString(name);
    }

    private void log(String info) {
        LogUtil.logWarnWithTag("PushReceiver", info);
    }

    /**
     * Parses the whole response as JSON and requires both "code" and "msg". Code 200 passes the
     * untouched text on; any other code fails with the server's code and message.
     */
    public void handleStatusResponse(String data, HttpCallBack callback) {
        int code;
        String message;
        try {
            JSONObject jsonObject = new JSONObject(data);
            code = jsonObject.getInt("code");
            message = jsonObject.getString("msg");
            if (code == 200) {
                callback.onSuccess(data);
                return;
            } else {
                callback.onFail(code, message);
                return;
            }
        } catch (Exception e) {
            // Any parse error, including a missing "code" or "msg", becomes onFail with code -1.
            // An exception thrown from inside the callback is caught here as well.
            e.printStackTrace();
            callback.onFail(-1, "推送数据解析错误");
        }
    }

    /**
     * Copies each element of the "data" array into a Bundle and shows it at once. An empty array
     * produces nothing, and no callback is called.
     */
    public void handlePushData(String data, MsdkCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray dataArray = jsonObject.getJSONArray("data");
            if (dataArray.length() >= 1) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject o = dataArray.getJSONObject(i);
                    int push_id = optInt(o, "id");
                    String push_title = optString(o, "push_title");
                    String push_desc = optString(o, "push_desc");
                    // A missing or non-numeric "push_type" makes parseInt throw, which ends the
                    // loop. Items already handled stay shown, later ones are skipped, and onFail
                    // is called.
                    int push_type = Integer.parseInt(optString(o, "push_type"));
                    String dst_url = optString(o, "dst_url");
                    String icon_url = optString(o, "icon_url");
                    String push_img = optString(o, "img_url");
                    String package_name = optString(o, "package_name");
                    Bundle bundle = new Bundle();
                    bundle.putInt("push_id", push_id);
                    bundle.putString("push_title", push_title);
                    bundle.putString("push_desc", push_desc);
                    bundle.putInt("push_type", push_type);
                    bundle.putString("dst_url", dst_url);
                    bundle.putString("icon_url", icon_url);
                    bundle.putString("img_url", push_img);
                    bundle.putString("package_name", package_name);
                    // handlePushBundle can start a download and return before its notification
                    // appears; the loop does not wait for it.
                    handlePushBundle(bundle);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("解析推送数据时发生错误.");
        }
    }

    /**
     * Picks the large icon. The app's own icon is used when icon_url is null or empty; otherwise
     * the downloaded bitmap is used, falling back to the app icon when the download reports
     * failure.
     */
    private void handlePushBundle(Bundle bundle) {
        LogUtil.logDebugWithTag("PushReceiver", "start push:" + bundle.toString());
        final int push_id = bundle.getInt("push_id");
        final String push_title = bundle.getString("push_title");
        final String push_desc = bundle.getString("push_desc");
        final int push_type = bundle.getInt("push_type");
        final String dst_url = bundle.getString("dst_url");
        final String icon_url = bundle.getString("icon_url");
        final String push_img = bundle.getString("img_url");
        final String package_name = bundle.getString("package_name");
        // Computed before the branch so it can also serve as the fallback inside the Handler
        // below.
        final Bitmap icon = ((BitmapDrawable) CommonUtil.getAppIcon(context)).getBitmap();
        if (icon_url == null || "".equals(icon_url)) {
            dispatchNotification(push_id, push_type, icon, push_title, push_desc, dst_url, package_name, push_img);
            return;
        }
        // The Handler binds to the looper of the calling thread. In the switch, what -1 falls back
        // to the app icon, what 1 takes the Bitmap from message.obj, and any other value shows
        // nothing.
        Handler handler = new Handler() {
            public void handleMessage(Message message) {
                super.handleMessage(message);
                switch (message.what) {
                    case -1:
                        dispatchNotification(push_id, push_type, icon, push_title, push_desc, dst_url, package_name, push_img);
                        break;
                    case 1:
                        Bitmap bitmap = (Bitmap) message.obj;
                        dispatchNotification(push_id, push_type, bitmap, push_title, push_desc, dst_url, package_name, push_img);
                        break;
                }
            }
        };
        CommonUtil.downLoadBitmap(icon_url, handler);
    }

    /**
     * push_type 1 keeps package_name, so a tap can open an installed app. Type 2 passes null, so a
     * tap can only open dst_url. Every other type is dropped without a notification.
     */
    public void dispatchNotification(int push_id, int push_type, Bitmap icon, String push_title, String push_desc, String dst_url, String package_name, String push_img) {
        switch (push_type) {
            case 1:
                showPushWithImage(push_id, icon, push_title, push_desc, dst_url, package_name, push_img);
                return;
            case 2:
                showPushWithImage(push_id, icon, push_title, push_desc, dst_url, null, push_img);
                return;
            default:
                return;
        }
    }

    /**
     * Chooses the style. No image URL gives a big-text notification right away. Otherwise the
     * image is downloaded: success shows a big-picture notification, and what -1 falls back to big
     * text.
     */
    public void showPushWithImage(int push_id, Bitmap icon, String push_title, String push_desc, String dst_url, String package_name, String push_img) {
        if (push_img == null || "".equals(push_img)) {
            showBigTextNotification(push_id, push_title, push_desc, icon, dst_url, package_name);
            return;
        }
        Handler handler = new Handler() {
            public void handleMessage(Message message) {
                super.handleMessage(message);
                switch (message.what) {
                    case -1:
                        showBigTextNotification(push_id, push_title, push_desc, icon, dst_url, package_name);
                        break;
                    case 1:
                        Bitmap bitmap = (Bitmap) message.obj;
                        showBigPictureNotification(push_id, push_title, push_desc, bitmap, icon, dst_url, package_name);
                        break;
                }
            }
        };
        CommonUtil.downLoadBitmap(push_img, handler);
    }

    /**
     * The tap action is chosen in order. First comes the launch intent of package_name, if it is
     * set and installed. Next comes an ACTION_VIEW on dst_url, if that is set. Otherwise the
     * notification has no tap action.
     */
    private void showBigPictureNotification(int push_id, String push_title, String push_desc, Bitmap pic, Bitmap icon, String dst_url, String package_name) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.BigPictureStyle bigPicStyle = new Notification.BigPictureStyle();
        bigPicStyle.setBigContentTitle(push_title).setSummaryText(push_desc).bigPicture(pic);

        Notification.Builder builder = new Notification.Builder(context);
        builder.setLargeIcon(icon);
        builder.setSmallIcon(iconResId);
        builder.setTicker(push_title);//第一次提示消息的时候显示在通知栏上
        builder.setContentTitle(push_title);
        builder.setContentText(push_desc);
        builder.setContentInfo("");
        builder.setStyle(bigPicStyle);
        builder.setAutoCancel(true);
        // DEFAULT_ALL turns on the default sound, vibration and lights.
        builder.setDefaults(Notification.DEFAULT_ALL);
        if (package_name != null && !"".equals(package_name) && CommonUtil.checkPackInstalled(context, package_name)) {
            Intent appIntent = context.getPackageManager().getLaunchIntentForPackage(package_name);
            // With request code 0 and FLAG_UPDATE_CURRENT, a later notification whose intent is
            // equal reuses this PendingIntent with updated extras instead of getting its own.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);// 产生PendingIntent
            builder.setContentIntent(contentIntent);
        } else if (dst_url == null || "".equals(dst_url)) {
        } else {
            Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(dst_url));
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, urlIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(contentIntent);
        }
        // push_id is the notification id, so a second push with the same id replaces the first
        // instead of stacking.
        notificationManager.notify(push_id, builder.build());
    }

    /**
     * Follows the same tap-action rules and id handling as showBigPictureNotification, but shows
     * expanded text instead of a picture.
     */
    private void showBigTextNotification(int push_id, String push_title, String push_desc, Bitmap icon, String dst_url, String package_name) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
        bigTextStyle.setBigContentTitle(push_title).bigText(push_desc);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setLargeIcon(icon);
        builder.setSmallIcon(iconResId);
        builder.setTicker(push_title);//第一次提示消息的时候显示在通知栏上
        builder.setContentTitle(push_title);
        builder.setContentText(push_desc);
        builder.setContentInfo("");
        builder.setStyle(bigTextStyle);
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_ALL);
        if (package_name != null && !"".equals(package_name) && CommonUtil.checkPackInstalled(context, package_name)) {
            Intent appIntent = context.getPackageManager().getLaunchIntentForPackage(package_name);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);// 产生PendingIntent
            builder.setContentIntent(contentIntent);
        } else if (dst_url == null || "".equals(dst_url)) {
        } else {
            Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(dst_url));
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, urlIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(contentIntent);
        }
        notificationManager.notify(push_id, builder.build());
    }

    /**
     * Returns true and saves the current time when more than the configured delay has passed since
     * the last saved time. Otherwise it is due only when the delay setting is off. Example: last
     * 1000, now 5000, delay 3000 gives 4000 > 3000, so the current time is saved and true is
     * returned. With delay 5000, the result is the negation of getIsPushDelay and nothing is
     * saved.
     */
    public static boolean isPushDue(Context context) {
        if (System.currentTimeMillis() - PushReceiver.getLastPushTime(context) > MConfigManager.getPushDelayTime(context)) {
            PushReceiver.saveLastPushTime(context);
            return true;
        } else {
            return !MConfigManager.getIsPushDelay(context);
        }
    }
}
