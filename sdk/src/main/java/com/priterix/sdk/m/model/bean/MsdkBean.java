/*
 * Reads the integer switches for the platform from a Properties object in one pass and exposes
 * them through getters.
 */
package com.priterix.sdk.m.model.bean;

import android.content.Context;

import java.util.Properties;

/**
 * assets/priterixExtra.ini 中的开关：sdk、show_splash、show_exit、push_delay、sdk_id，未填或非数字时为0
 */
public class MsdkBean {
    private int sdk;
    private int showSplash;
    private int showExit;
    private int pushDelay;
    private int sdkId;

    /**
     * 配置文件不存在（properties为null）时返回null
     */
    public static MsdkBean inflactBean(Context context, Properties properties) {
        if (properties == null) {
            return null;
        }
        MsdkBean bean = new MsdkBean();
        bean.setSdk(readInt(properties, "sdk"));
        bean.setShowSplash(readInt(properties, "show_splash"));
        bean.setShowExit(readInt(properties, "show_exit"));
        // pushDelay and sdkId have no setters, so they are assigned here directly; they can be set
        // only through inflactBean.
        bean.pushDelay = readInt(properties, "push_delay");
        bean.sdkId = readInt(properties, "sdk_id");
        return bean;
    }

    private static int readInt(Properties properties, String key) {
        try {
            // getProperty falls back to "0", so trim never sees null. For example, " 2 " gives 2,
            // a missing key gives 0, and "yes" throws inside parseInt and also gives 0.
            return Integer.parseInt(properties.getProperty(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getSdk() {
        return sdk;
    }

    public void setSdk(int sdk) {
        this.sdk = sdk;
    }

    public int getShowSplash() {
        return showSplash;
    }

    public void setShowSplash(int showSplash) {
        this.showSplash = showSplash;
    }

    public int getShowExit() {
        return showExit;
    }

    public void setShowExit(int showExit) {
        this.showExit = showExit;
    }

    public int getPushDelay() {
        return pushDelay;
    }

    public int getSdkId() {
        return sdkId;
    }
}
