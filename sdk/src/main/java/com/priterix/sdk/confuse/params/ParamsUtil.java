/*
 * Decrypts server-issued parameter values through CipherUtil; the two methods differ only in where
 * the decryption key comes from.
 */
package com.priterix.sdk.confuse.params;

import android.content.Context;

import com.priterix.sdk.confuse.crypto.CipherUtil;

/**
 * 服务器下发的加密参数的取值，与CipherUtil使用同一加密方式
 */
public class ParamsUtil {

    /**
     * 用游戏key解出参数值
     */
    public static String getValue(Context context, String paramName) {
        // Passing the Context lets CipherUtil find the key itself.
        return CipherUtil.decrypt(context, paramName);
    }

    /**
     * 用给定的key解出参数值
     */
    public static String getPair(String paramKey, String paramName) {
        return CipherUtil.decrypt(paramKey, paramName);
    }
}
