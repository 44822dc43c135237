/*
 * Splits an int into four bytes, most significant first: 0x01020304 becomes {1, 2, 3, 4}, and
 * getUniqueID packs its fields this way.
 */
package com.priterix.sdk.framework.utils;

public class ByteConverter {

    public static byte[] intToBytes(int value) {
        byte[] retArray = new byte[4];
        retArray[3] = (byte) (value % 0x100);
        value >>= 8;
        retArray[2] = (byte) (value % 0x100);
        value >>= 8;
        retArray[1] = (byte) (value % 0x100);
        value >>= 8;
        retArray[0] = (byte) (value % 0x100);
        return retArray;
    }
}
