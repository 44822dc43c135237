/*
 * One process-wide flag that LogUtil checks on every call.
 */
package com.priterix.sdk.framework.utils;

/**
 * framework层日志开关，由mobile.utils.LogUtil.setEnabled统一设置
 */
public class SdkLog {
    public static boolean debug = false;
}
