/*
 * Stand-in for the device-id (OAID) SDK's loader, which no registry serves. There is no native
 * library to load here, so it does nothing.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
