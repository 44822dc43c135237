/*
 * Builds the query string for game pages and the request signature. buildWebParams gathers SDK,
 * user, role, device and game fields from MConfigManager and CommonUtil. buildUrl turns them into
 * a percent-encoded query that is appended to the page address. addSignParams separately computes
 * an MD5 "sign" over the sorted, non-empty parameters plus the game key and stores it in the map
 * it was given.
 */
package com.alrovel.h5game.sy61;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.priterix.sdk.framework.utils.CommonUtil;
import com.priterix.sdk.msdk.model.MConfigManager;
import com.alrovel.utils.LYLogUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class LYGameReqUtil {

    /**
     * uname and vname both take the user name. os and loadingType are fixed strings. A null url
     * throws at contains.
     */
    public static String buildWebParams(Context context, String url) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sversion", MConfigManager.getSdkVersion(context));
        params.put("access_token", MConfigManager.getUserToken(context));
        params.put("role_id", MConfigManager.getRoleId(context));
        params.put("role_name", MConfigManager.getRoleName(context));
        params.put("role_level", MConfigManager.getRoleLevel(context));
        params.put("sid", MConfigManager.getRoleServerId(context));
        params.put("sname", MConfigManager.getRoleServerName(context));
        params.put("os", "android");
        // Milliseconds divided by 1000 with integer division, so 123456 ms gives "123".
        params.put("tm", System.currentTimeMillis() / 1000 + "");
        params.put("glGid", MConfigManager.getGameId(context));
        params.put("glPid", MConfigManager.getGamePid(context));
        params.put("glMid", MConfigManager.getGameMid(context));
        params.put("glPMid", MConfigManager.getGamePMid(context));
        params.put("device_id", CommonUtil.getMobileDevId(context));
        params.put("glChannel", "gl");
        params.put("uname", MConfigManager.getUserName(context));
        params.put("vname", MConfigManager.getUserName(context));
        params.put("loadingType", "game");
        String getparams = buildUrl(params);
        String urls = "";
        if (url.contains("?")) {
            urls = url + "&" + getparams;
        } else {
            urls = url + "?" + getparams;
        }
        LYLogUtil.w("Web页面请求参数----->" + urls);
        return urls;
    }

    public static String buildUrl(HashMap<String, String> params) {
        String url = null;
        if (params != null) {
            StringBuilder sb = new StringBuilder();
            Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                // Only values go through Uri.encode; keys are appended raw. The pair order follows
                // HashMap iteration.
                sb.append(entry.getKey() + "=" + Uri.encode(entry.getValue()) + "&");
            }
            url = sb.toString();
            url = url.substring(0, url.lastIndexOf("&"));
        }
        return url;
    }

    /**
     * Mutates and returns the same map; null params returns null. Example: {b=" 2", a="1", c=""}
     * gives the string "a=1&b=2&" followed by the game key. Empty values are skipped and the
     * others are trimmed. A "sign" key already present is hashed along with the rest, then
     * overwritten.
     */
    public static HashMap<String, String> addSignParams(Context context, HashMap<String, String> params) {
        if (params != null) {
            Set<String> keySet = params.keySet();
            int i = 0;
            String[] arr = new String[keySet.size()];
            for (String key : keySet) {
                arr[i++] = key;
            }
            // Natural String order is case-sensitive, so uppercase keys sort before lowercase
            // ones.
            Arrays.sort(arr);
            StringBuilder contentBuilder = new StringBuilder();
            for (String key : arr) {
                String value = params.get(key);
                LYLogUtil.i("---->" + key + "=" + value);
                if (!TextUtils.isEmpty(value)) {
                    contentBuilder.append(key).append("=").append(value.trim()).append("&");
                }
            }
            // logged before the game key is appended so the key never reaches the log
            LYLogUtil.w("---->" + contentBuilder.toString());
            // The key follows the trailing "&" directly, with no name or separator.
            contentBuilder.append(MConfigManager.getGameKey(context));
            String sign = CommonUtil.Md5(contentBuilder.toString()).toLowerCase();
            params.put("sign", sign);
            return params;
        }
        return null;
    }

}
