/*
 * Reads and writes SDK state flags in PrefStore under fixed keys, adding them to what GameConfig
 * already provides. The getters return fixed defaults when nothing has been written yet. The
 * new-login, new-login-after-channel and new-pay setters also pass their flag to
 * GameConfig.isSdkSpecial. Role creation info and update state are keyed by caller-supplied
 * strings rather than constants.
 */
package com.priterix.sdk.msdk.model;

import android.content.Context;

import com.priterix.sdk.confuse.config.GameConfig;
import com.priterix.sdk.confuse.config.PrefStore;

public class MConfigManager extends GameConfig {

    public final static String SDK_IS_NEW_LOGIN = "isnewlogin";
    public final static String SDK_IS_NEW_PAY = "isnewpay";
    public final static String SDK_PUSH_DELAY_STATE = "push_delay_state";
    public final static String SDK_PUSH_DELAY_TIME = "push_delay_time";
    public final static String SDK_IS_NEW_LOGIN_AFTER_CCHLOGIN = "isnewlogin_after_cchlogin";

    public static boolean getIsNewLogin(Context context) {
        return PrefStore.getBooleanData(context, SDK_IS_NEW_LOGIN, false);
    }
    public static boolean getIsNewLoginAfterChannel(Context context){
        return PrefStore.getBooleanData(context,SDK_IS_NEW_LOGIN_AFTER_CCHLOGIN,false);
    }

    public static boolean getIsNewPay(Context context) {
        return PrefStore.getBooleanData(context, SDK_IS_NEW_PAY, false);
    }

    /**
     * Defaults to true when unset; ExtraConfigLoader rewrites this key on each load.
     */
    public static boolean getIsPushDelay(Context context) {
        return PrefStore.getBooleanData(context, SDK_PUSH_DELAY_STATE, true);
    }

    /**
     * Returns 21600000 until setPushDelayTime stores another value.
     */
    public static long getPushDelayTime(Context context) {
        return PrefStore.getLongData(context, SDK_PUSH_DELAY_TIME, 21600000);
    }

    public static void setIsNewLogin(Context context, boolean isNewLogin) {
        PrefStore.setBooleanData(context, SDK_IS_NEW_LOGIN, isNewLogin);
        // The same flag is passed to GameConfig.isSdkSpecial as well as stored under its own key.
        GameConfig.isSdkSpecial(context, isNewLogin);
    }
    public static void setIsNewLoginAfterChannel(Context context, boolean isNewLogin) {
        PrefStore.setBooleanData(context, SDK_IS_NEW_LOGIN_AFTER_CCHLOGIN, isNewLogin);
        GameConfig.isSdkSpecial(context, isNewLogin);
    }

    public static void setIsNewPay(Context context, boolean isNewPay) {
        GameConfig.isSdkSpecial(context, isNewPay);
        PrefStore.setBooleanData(context, SDK_IS_NEW_PAY, isNewPay);
    }

    public static void setIsPushDelay(Context context, boolean isPushDelay) {
        PrefStore.setBooleanData(context, SDK_PUSH_DELAY_STATE, isPushDelay);
    }

    public static void setPushDelayTime(Context context, long time) {
        PrefStore.setLongData(context, SDK_PUSH_DELAY_TIME, time);
    }

    /**
     * The serverId itself is the preference key, with no prefix. A serverId equal to another key,
     * such as "isnewpay", reads and writes that same entry. An unset id returns "".
     */
    public static String getRoleCreateTimeByName(Context context, String serverId) {
        return PrefStore.getStringData(context, serverId, "");
    }

    public static void setRoleCreateTimeByName(Context context, String serverId, String info) {
        PrefStore.setStringData(context, serverId, info);
    }

    /**
     * The version string is used directly as the key, so each version has its own flag, which
     * reads false until set.
     */
    public static boolean getUpdateStartState(Context context, String currentVersion) {
        return PrefStore.getBooleanData(context, currentVersion, false);
    }

    public static void setUpdateStartState(Context context, String currentVersion, boolean state) {
        PrefStore.setBooleanData(context, currentVersion, state);
    }

}
