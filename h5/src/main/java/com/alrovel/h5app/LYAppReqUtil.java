/*
 * Adds four game identifiers read from MConfigManager to a page address as query parameters.
 * buildWebParams collects the values into a map, and buildUrl joins them into a "key=value&..."
 * string. The result is attached after "?", or after "&" when the address already has a query, and
 * is logged through LYLogUtil.
 */
package com.alrovel.h5app;

import android.content.Context;

import com.priterix.sdk.msdk.model.MConfigManager;
import com.alrovel.utils.LYLogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LYAppReqUtil {
    /**
     * A null url throws at contains. Example: "page" becomes "page?gid=1&pid=2&mid=3&pmid=4", but
     * the pair order follows HashMap iteration, not the put order.
     */
    public static String buildWebParams(Context context,String url) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gid", MConfigManager.getGameId(context));
        params.put("pid", MConfigManager.getGamePid(context));
        params.put("mid", MConfigManager.getGameMid(context));
        params.put("pmid", MConfigManager.getGamePMid(context));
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

    /**
     * Keys and values are joined as given, with no encoding. Null params returns null. An empty
     * map throws, because lastIndexOf("&") is -1 and substring(0, -1) fails.
     */
    public static String buildUrl(HashMap<String, String> params) {
        String url = null;
        if (params != null) {
            StringBuilder sb = new StringBuilder();
            Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                sb.append(entry.getKey() + "=" + entry.getValue() + "&");
            }
            url = sb.toString();
            url = url.substring(0, url.lastIndexOf("&"));
        }
        return url;
    }
}
