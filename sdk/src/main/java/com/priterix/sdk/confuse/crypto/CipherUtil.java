/*
 * Encrypts and decrypts strings with the game key from GameConfig. Both directions go through run,
 * which builds a new cipher on each call.
 */
package com.priterix.sdk.confuse.crypto;

import android.content.Context;
import android.util.Base64;

import com.priterix.sdk.confuse.config.GameConfig;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 与服务器交换的帐号数据的加解密：AES/ECB/PKCS5Padding，密钥为游戏key的MD5，密文为Base64。
 * 失败时返回""。
 */
public class CipherUtil {

    /**
     * Any failure, including a null text, yields "" rather than an exception, so "" also serves as
     * the error signal.
     */
    public static String encrypt(Context context, String text) {
        try {
            byte[] data = run(Cipher.ENCRYPT_MODE, GameConfig.getGameKey(context), text.getBytes("UTF-8"));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String decrypt(Context context, String text) {
        return decrypt(GameConfig.getGameKey(context), text);
    }

    /**
     * A wrong key usually fails the padding check, which also returns "".
     */
    public static String decrypt(String key, String text) {
        try {
            return new String(run(Cipher.DECRYPT_MODE, key, Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static byte[] run(int mode, String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The 16-byte MD5 digest of the key string gives an AES-128 key, so a key string of any
        // length fits.
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
        return cipher.doFinal(data);
    }
}
