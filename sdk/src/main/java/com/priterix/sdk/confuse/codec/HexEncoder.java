/*
 * Encodes bytes as lowercase hex, high nibble first, two digits per byte. Masking with 0xF keeps
 * negative bytes correct, so -1 gives "ff".
 */
package com.priterix.sdk.confuse.codec;

public class HexEncoder {

    public static String encode(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }
}
