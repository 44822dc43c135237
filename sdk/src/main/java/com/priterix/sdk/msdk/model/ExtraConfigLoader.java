/*
 * Loads feature switches from priterixExtra.ini into an MsdkBean. When inflactBean yields no bean,
 * it falls back to one with the sdk, splash and exit switches set to 1. On every call it then
 * saves the push-delay switch through MConfigManager, and it never returns null.
 */
package com.priterix.sdk.msdk.model;

import android.content.Context;

import com.priterix.sdk.framework.utils.CommonUtil;
import com.priterix.sdk.m.model.bean.MsdkBean;

import java.util.Properties;

/**
 * 开关项目
 */

public class ExtraConfigLoader {
    public static String extraConfigFile = "priterixExtra.ini";

    public static MsdkBean loadExtraBean(Context context) {
        Properties properties = CommonUtil.readPropertites(context, extraConfigFile);
        MsdkBean mBean = MsdkBean.inflactBean(context, properties);
        if (mBean == null) {
            mBean = new MsdkBean();
            mBean.setSdk(1);
            mBean.setShowSplash(1);
            mBean.setShowExit(1);
        }
        // Only a value of exactly 1 stores true, and each load overwrites the stored flag.
        if (mBean.getPushDelay() == 1) {
            MConfigManager.setIsPushDelay(context, true);
        } else {
            MConfigManager.setIsPushDelay(context, false);
        }
        return mBean;
    }

}
