/*
 * Stand-in for the device-id (OAID) SDK, which no registry serves. This device reports no id
 * support: the listener hears OnSupport(false, null) and the "device not supported" code is
 * returned, so the SDK falls back to its own device id.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLog, IIdentifierListener listener) {
        listener.OnSupport(false, null);
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
