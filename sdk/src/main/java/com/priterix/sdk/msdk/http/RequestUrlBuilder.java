/*
 * Turns a base address into a request URL carrying the SDK's standard query parameters. It gathers
 * the SDK version, user token, role and server details, and app and device data from GameConfig
 * and the utility classes. The map is then signed, joined into a query string, and appended with
 * the right separator. Values reflect whatever GameConfig holds at call time, so role fields are
 * only current after they have been stored.
 */
package com.priterix.sdk.msdk.http;

import android.content.Context;
import android.os.Build;

import com.priterix.open.utils.AppUtils;
import com.priterix.open.utils.DeviceUtils;
import com.priterix.sdk.confuse.config.GameConfig;
import com.priterix.sdk.framework.utils.CommonUtil;
import com.priterix.sdk.framework.utils.RequestUtil;

import java.util.HashMap;

/**
 * 请求地址构建类，给请求地址URL添加默认参数，并且返回
 */

public class RequestUrlBuilder {
    public String buildUrl(Context context, String baseUrl) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sversion", GameConfig.getSdkVersion(context));
        params.put("access_token", GameConfig.getUserToken(context));
        params.put("role_id", GameConfig.getRoleId(context));
        params.put("role_name", GameConfig.getRoleName(context));
        params.put("role_level", GameConfig.getRoleLevel(context));
        params.put("sid", GameConfig.getRoleServerId(context));
        params.put("sname", GameConfig.getRoleServerName(context));
        params.put("os", "android");
        params.put("app_ver", AppUtils.getAppVersionName(context));
        params.put("device_model", DeviceUtils.getModel());
        params.put("device_brand", DeviceUtils.getManufacturer());
        params.put("os_ver", Build.VERSION.RELEASE);
        params.put("net", CommonUtil.getNetWorkTypeName(context));

        // Signing must follow every put, so the signature covers all thirteen parameters; the
        // signed map returned replaces the local one before joining.
        params = RequestUtil.signParams(context, params);
        String paramStr = RequestUtil.joinParams(params);
        String url;
        // baseUrl must be non-null. "a/b?x=1" becomes "a/b?x=1&…", while "a/b" becomes "a/b?…", so
        // existing query parameters are kept.
        if (baseUrl.contains("?")) {
            url = baseUrl + "&" + paramStr;
        } else {
            url = baseUrl + "?" + paramStr;
        }

        return url;

    }
}
