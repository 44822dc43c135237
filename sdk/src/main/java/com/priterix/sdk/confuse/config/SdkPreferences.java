/*
 * Named switches and texts for the self-operated SDK, stored in the shared PrefStore file under
 * fixed keys. Booleans default to false except isNoAuthClose, which defaults to true, and strings
 * default to "". Int settings are widened and written through the long methods, so any reader must
 * use getLongData. SdkManager reads the pay-auth flag and the no-auth-close flag to decide whether
 * a payment first goes through a real-name check.
 */
package com.priterix.sdk.confuse.config;

import android.content.Context;

/**
 * 自营SDK的开关：实名认证配置、退出推荐、公告滚动条等，保存在PrefStore中
 */
public class SdkPreferences {

    // ==================== 实名认证配置 ====================
    public static boolean isLoginAuth(Context context) {
        return PrefStore.getBooleanData(context, "login_auth", false);
    }

    public static void setLoginAuth(Context context, boolean value) {
        PrefStore.setBooleanData(context, "login_auth", value);
    }

    /**
     * When true, SdkManager.checkRealName runs the real-name query before every payment. When
     * false, the payment proceeds with an empty result bundle.
     */
    public static boolean isPayAuth(Context context) {
        return PrefStore.getBooleanData(context, "pay_auth", false);
    }

    public static void setPayAuth(Context context, boolean value) {
        PrefStore.setBooleanData(context, "pay_auth", value);
    }

    public static void setAuthNotice(Context context, boolean value) {
        PrefStore.setBooleanData(context, "auth_notice", value);
    }

    public static void setAdultNotice(Context context, boolean value) {
        PrefStore.setBooleanData(context, "adult_notice", value);
    }

    public static void setPayNotice(Context context, boolean value) {
        PrefStore.setBooleanData(context, "pay_notice", value);
    }

    public static void setAuthNoticeTime(Context context, int value) {
        PrefStore.setLongData(context, "auth_notice_time", value);
    }

    public static void setAdultNoticeTime(Context context, int value) {
        PrefStore.setLongData(context, "adult_notice_time", value);
    }

    /**
     * Int arguments are stored as longs; for example, setNoAdultPayMax(ctx, 50) stores 50L under
     * no_adult_pay_max.
     */
    public static void setNoAdultPayMax(Context context, int value) {
        PrefStore.setLongData(context, "no_adult_pay_max", value);
    }

    /**
     * Defaults to true when never written, unlike every other switch here. SdkManager passes this
     * value as the flag for the real-name web dialog.
     */
    public static boolean isNoAuthClose(Context context) {
        return PrefStore.getBooleanData(context, "no_auth_close", true);
    }

    public static void setNoAuthClose(Context context, boolean value) {
        PrefStore.setBooleanData(context, "no_auth_close", value);
    }

    public static void setNoAdultClose(Context context, boolean value) {
        PrefStore.setBooleanData(context, "no_adult_close", value);
    }

    // ==================== 其他开关 ====================
    public static String getExitGameData(Context context) {
        return PrefStore.getStringData(context, "exit_game_data", "");
    }

    public static void setExitGameData(Context context, String value) {
        PrefStore.setStringData(context, "exit_game_data", value);
    }

    /**
     * The text and URL of the scroll notice are stored separately, and each reads "" until it is
     * set.
     */
    public static String getScrollMessageText(Context context) {
        return PrefStore.getStringData(context, "scroll_message_text", "");
    }

    public static void setScrollMessageText(Context context, String value) {
        PrefStore.setStringData(context, "scroll_message_text", value);
    }

    public static String getScrollMessageUrl(Context context) {
        return PrefStore.getStringData(context, "scroll_message_url", "");
    }

    public static void setScrollMessageUrl(Context context, String value) {
        PrefStore.setStringData(context, "scroll_message_url", value);
    }

    public static boolean isSelfLogin(Context context) {
        return PrefStore.getBooleanData(context, "self_login", false);
    }

    public static void setSelfLogin(Context context, boolean value) {
        PrefStore.setBooleanData(context, "self_login", value);
    }

    /**
     * Written by AppIniLoader from the extra config, and reads "" until that loader has run.
     */
    public static String getSdkId(Context context) {
        return PrefStore.getStringData(context, "sdk_id", "");
    }

    public static void setSdkId(Context context, String value) {
        PrefStore.setStringData(context, "sdk_id", value);
    }

    public static boolean isPayDisabled(Context context) {
        return PrefStore.getBooleanData(context, "pay_disabled", false);
    }

    public static boolean isVisitor(Context context) {
        return PrefStore.getBooleanData(context, "visitor", false);
    }

    public static String getSkinLoginBgUrl(Context context) {
        return PrefStore.getStringData(context, "skin_login_bg_url", "");
    }

    /**
     * Returned as raw text; this class does not parse it into a time.
     */
    public static String getSkinLoginBgStartTime(Context context) {
        return PrefStore.getStringData(context, "skin_login_bg_start_time", "");
    }
}
