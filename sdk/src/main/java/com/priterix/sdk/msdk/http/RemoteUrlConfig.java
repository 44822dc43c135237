/*
 * Process-wide registry of server endpoint addresses, kept in mutable static fields that every
 * caller shares. The static block seeds the init and the three logging endpoints and leaves every
 * other address empty. AppConfigLoader can replace the four seeded values from the ini file. The
 * update methods then merge sections of the server's init JSON into the fields. Each update goes
 * through pickUrl, so a missing or empty entry keeps the current value rather than clearing it.
 * Callers see whatever was last written, so reads made before an update return the older address.
 */
package com.priterix.sdk.msdk.http;

import android.os.Build;
import android.text.TextUtils;

import com.priterix.sdk.confuse.api.ServerConfig;
import com.priterix.sdk.mobile.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static; there is no instance state.
 */
public class RemoteUrlConfig {
    public static String initUrl;
    public static String deviceUrl;
    public static String sdkRunUrl;
    public static String sdkExUrl;
    public static String roleUrl;

    // ==================== 客户端接口地址 ====================
    public static String createOrderUrl;
    public static String queryOrderUrl;
    public static String loginUrl;

    // ==================== 工具栏地址 ====================
    public static String customerServiceUrl;

    public static String superVipUrl;

    public static String reservedUrl1;
    public static String reservedUrl2;
    public static String reservedUrl3;

    static {
        initUrl = "https://sdkapi.sample-sdk.example/api/v1/sy/init";
        deviceUrl = "https://log.sample-sdk.example/api/v1/device/index";
        sdkRunUrl = "https://log.sample-sdk.example/api/v1/sdkRun/index";
        sdkExUrl = "https://log.sample-sdk.example/api/v1/sdkEx/index";

        // Empty until an init response supplies them through the update methods below.
        roleUrl = "";

        createOrderUrl = "";
        queryOrderUrl = "";
        loginUrl = "";

        reservedUrl1 = "";
        reservedUrl2 = "";
        reservedUrl3 = "";

        customerServiceUrl = "";
        superVipUrl = "";
    }


    /**
     * The collect value is fetched as a string and parsed again, so it works whether the server
     * nests an object or a JSON-encoded string; text that is not valid JSON throws JSONException
     * to the caller.
     */
    public static void updateCollectUrls(JSONObject initJson) throws JSONException {
        if (initJson.has("collect")) {
            final JSONObject collectJson = new JSONObject(initJson.getString("collect"));
            deviceUrl = pickUrl(collectJson, "device", deviceUrl);
            roleUrl = pickUrl(collectJson, "role", roleUrl);
            sdkExUrl = pickUrl(collectJson, "sdkEx", sdkExUrl);
            sdkRunUrl = pickUrl(collectJson, "sdkRun", sdkRunUrl);
            // ServerConfig gets the same address as sdkRunUrl: after the previous line the default
            // already equals the new value. For example, with collect {"sdkRun":"X"} both become
            // X, and without the key both keep the current sdkRunUrl.
            ServerConfig.sdkRunUrl = pickUrl(collectJson, "sdkRun", sdkRunUrl);
        }
    }

    /**
     * Walks url, then api, then user.login and order.createOrder/queryOrder; each level is
     * optional. A level that is present but not an object makes getJSONObject throw.
     */
    public static void updateApiUrls(JSONObject initJson) throws JSONException {
        if (initJson.has("url")) {
            final JSONObject urlJson = initJson.getJSONObject("url");
            if (urlJson.has("api")) {
                final JSONObject apiJson = urlJson.getJSONObject("api");
                if (apiJson.has("user")) {
                    loginUrl = pickUrl(apiJson.getJSONObject("user"), "login", loginUrl);
                }
                if (apiJson.has("order")) {
                    final JSONObject orderJson = apiJson.getJSONObject("order");
                    createOrderUrl = pickUrl(orderJson, "createOrder", createOrderUrl);
                    queryOrderUrl = pickUrl(orderJson, "queryOrder", queryOrderUrl);
                }
            }
        }
    }

    /**
     * Reads the bar section for toolbar links; a missing bar key leaves both fields unchanged.
     */
    public static void updateBarUrls(JSONObject initJson) throws JSONException {
        if (initJson.has("bar")) {
            final JSONObject barJson = initJson.getJSONObject("bar");
            customerServiceUrl = pickUrl(barJson, "customerService", customerServiceUrl);
            superVipUrl = pickUrl(barJson, "superVip", superVipUrl);
            pickUrl(barJson, "help", customerServiceUrl);
        }
    }

    /**
     * 激活码查询(reservedUrl1)、激活码验证(reservedUrl2)和初始化配置(reservedUrl3)的地址
     */
    public static void updateReservedUrls(JSONObject initJson) throws JSONException {
        if (initJson.has("reserved")) {
            final JSONObject reservedJson = initJson.getJSONObject("reserved");
            reservedUrl1 = pickUrl(reservedJson, "url1", reservedUrl1);
            reservedUrl2 = pickUrl(reservedJson, "url2", reservedUrl2);
            reservedUrl3 = pickUrl(reservedJson, "url3", reservedUrl3);
        }
    }

    /**
     * Returns defaultValue when json is null, the key is absent, or its value is an empty string.
     * Only a non-empty value replaces it, and that value is logged. Example: {"device":""} keeps
     * deviceUrl, while {"device":"d"} returns "d".
     */
    public static String pickUrl(JSONObject json, String key, String defaultValue) throws JSONException {
        if (json == null || !json.has(key)) {
            return defaultValue;
        }
        if (!TextUtils.isEmpty(json.getString(key))) {
            LogUtil.logDebugWithTag("MReqUrls", key + "有更新！新地址：" + json.getString(key));
            String url = json.getString(key);
            return url;
        }
        return defaultValue;
    }
}
