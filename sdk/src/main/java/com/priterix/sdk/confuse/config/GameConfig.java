/*
 * Typed accessors over the shared PrefStore file for game parameters, device fields, the logged-in
 * user and the current role. Every string accessor goes through get and set, so a key that was
 * never written reads as "" and callers need no null check. Per-user flags append the user id to
 * the key, which keeps values for several accounts side by side. Each setter commits on the
 * calling thread before it returns. These keys share one file with SdkPreferences, so a new key
 * must not reuse one of its names.
 */
package com.priterix.sdk.confuse.config;

import android.content.Context;

/**
 * 游戏配置、设备信息、用户和角色信息，保存在PrefStore中。字符串取值未保存时返回""。
 */
public class GameConfig {

    /**
     * With a "" default, an unset value cannot be told apart from a value explicitly stored as "".
     */
    private static String get(Context context, String key) {
        return PrefStore.getStringData(context, key, "");
    }

    /**
     * Every string setter below calls this, so a null argument to any of them, for example
     * setUserId(ctx, null), makes getUserId return "" again.
     */
    private static void set(Context context, String key, String value) {
        PrefStore.setStringData(context, key, value);
    }

    // ==================== 游戏参数 ====================
    public static String getGameId(Context context) {
        return get(context, "gid");
    }

    public static void setGameId(Context context, String gid) {
        set(context, "gid", gid);
    }

    public static String getGamePid(Context context) {
        return get(context, "pid");
    }

    public static void setGamePid(Context context, String pid) {
        set(context, "pid", pid);
    }

    public static String getGameMid(Context context) {
        return get(context, "mid");
    }

    public static void setGameMid(Context context, String mid) {
        set(context, "mid", mid);
    }

    public static String getGamePMid(Context context) {
        return get(context, "p_mid");
    }

    public static void setGamePMid(Context context, String pMid) {
        set(context, "p_mid", pMid);
    }

    public static String getSdkVersion(Context context) {
        return get(context, "sdkversion");
    }

    public static void setSdkVersion(Context context, String version) {
        set(context, "sdkversion", version);
    }

    public static String getGameKey(Context context) {
        return get(context, "game_key");
    }

    public static void setGameKey(Context context, String key) {
        set(context, "game_key", key);
    }

    public static String getSdkRunID(Context context) {
        return get(context, "run_id");
    }

    public static void setSdkRunID(Context context, String runId) {
        set(context, "run_id", runId);
    }

    /**
     * 初始化接口返回的渠道数据
     */
    public static String getInitGameData(Context context) {
        return get(context, "init_game_data");
    }

    public static void setInitGameData(Context context, String data) {
        set(context, "init_game_data", data);
    }

    /**
     * Stored as a boolean under quick_reg, so it must be read back with the boolean accessor;
     * SharedPreferences rejects a type mismatch.
     */
    public static void setQuickRegSupport(Context context, boolean support) {
        PrefStore.setBooleanData(context, "quick_reg", support);
    }

    /**
     * 保存是否为特殊配置（为true时关闭悬浮球），名称虽像取值，实为设置
     */
    public static void isSdkSpecial(Context context, boolean special) {
        PrefStore.setBooleanData(context, "sdk_special", special);
    }

    /**
     * Defaults to false when isSdkSpecial has never been called.
     */
    public static boolean getSdkSpecial(Context context) {
        return PrefStore.getBooleanData(context, "sdk_special", false);
    }

    /**
     * 悬浮球初始位置：0到2在左侧，3到5在右侧，依次为上、中、下
     */
    public static int getSdkFloatPosition(Context context) {
        // Stored as a long and narrowed to int. A key that was never written gives 0, the top-left
        // slot, and 4 means the middle of the right side.
        return (int) PrefStore.getLongData(context, "float_position", 0);
    }

    // ==================== 设备信息 ====================
    public static String getMobileMac(Context context) {
        return get(context, "mac");
    }

    public static void setMobileMac(Context context, String mac) {
        set(context, "mac", mac);
    }

    public static String getMobileDevid(Context context) {
        return get(context, "devid");
    }

    public static void setMobileDevid(Context context, String devid) {
        set(context, "devid", devid);
    }

    public static String getMobileIMEI(Context context) {
        return get(context, "imei");
    }

    public static void setMobileIMEI(Context context, String imei) {
        set(context, "imei", imei);
    }

    // ==================== 用户信息 ====================
    public static String getUserId(Context context) {
        return get(context, "uid");
    }

    public static void setUserId(Context context, String uid) {
        set(context, "uid", uid);
    }

    public static String getUserName(Context context) {
        return get(context, "uname");
    }

    public static void setUserName(Context context, String uname) {
        set(context, "uname", uname);
    }

    public static String getUserPassword(Context context) {
        return get(context, "pwd");
    }

    public static void setUserPassword(Context context, String pwd) {
        set(context, "pwd", pwd);
    }

    /**
     * SdkManager's logout wrapper clears this with "", which reads the same as a value that was
     * never set.
     */
    public static String getUserToken(Context context) {
        return get(context, "access_token");
    }

    public static void setUserToken(Context context, String token) {
        set(context, "access_token", token);
    }

    /**
     * 手机号登录时绑定的手机号
     */
    public static String getPhoneNumber(Context context) {
        // Stored under bind_v rather than under a key named for phones, so any other code reading
        // the file directly must use that name.
        return get(context, "bind_v");
    }

    public static void setPhoneNumber(Context context, String phone) {
        set(context, "bind_v", phone);
    }

    /**
     * Per-user keys join a prefix and the uid: uid "1001" writes auth_1001, and an empty uid
     * writes plain auth_. SdkManager.queryAuthInfo writes all four of these together.
     */
    public static void setUserAuth(Context context, String uid, boolean auth) {
        PrefStore.setBooleanData(context, "auth_" + uid, auth);
    }

    public static void setUserAdult(Context context, String uid, boolean adult) {
        PrefStore.setBooleanData(context, "adult_" + uid, adult);
    }

    /**
     * The int age is widened to long, so it must be read back with getLongData and cast, as the
     * float position is.
     */
    public static void setUserAge(Context context, String uid, int age) {
        PrefStore.setLongData(context, "age_" + uid, age);
    }

    public static void setUserGuard(Context context, String uid, boolean guard) {
        PrefStore.setBooleanData(context, "guard_" + uid, guard);
    }

    // ==================== 角色信息 ====================
    public static String getRoleId(Context context) {
        return get(context, "role_id");
    }

    public static void setRoleId(Context context, String roleId) {
        set(context, "role_id", roleId);
    }

    public static String getRoleName(Context context) {
        return get(context, "role_name");
    }

    public static void setRoleName(Context context, String roleName) {
        set(context, "role_name", roleName);
    }

    public static String getRoleLevel(Context context) {
        return get(context, "role_level");
    }

    public static void setRoleLevel(Context context, String roleLevel) {
        set(context, "role_level", roleLevel);
    }

    public static String getRoleServerId(Context context) {
        return get(context, "server_id");
    }

    public static void setRoleServerId(Context context, String serverId) {
        set(context, "server_id", serverId);
    }

    public static String getRoleServerName(Context context) {
        return get(context, "server_name");
    }

    public static void setRoleServerName(Context context, String serverName) {
        set(context, "server_name", serverName);
    }

    public static void setRoleVip(Context context, String vip) {
        set(context, "role_vip", vip);
    }

    public static void setRolePartyName(Context context, String partyName) {
        set(context, "role_partyname", partyName);
    }

    public static void setRoleBalance(Context context, String balance) {
        set(context, "role_balance", balance);
    }

    public static void setRoleExtra(Context context, String extra) {
        set(context, "role_extra", extra);
    }
}
