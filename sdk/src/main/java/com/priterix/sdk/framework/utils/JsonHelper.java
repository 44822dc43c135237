/*
 * Null-tolerant getters for org.json objects: each returns a fixed default (null for an array or
 * object, false, 0, or "") when the object is null or the key is absent or JSON null. A present
 * value the org.json getter can't convert, such as "abc" for getJsonInt, still throws
 * JSONException to the caller.
 */
package com.priterix.sdk.framework.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将常用的get操作进行了封装，防止空指针异常
 */
public class JsonHelper {

    public static JSONArray getJsonArray(JSONObject json, String key)
            throws JSONException {
        // has() alone isn't enough, because a key mapped to JSONObject.NULL passes it; isNull()
        // sends that case to the default as well.
        if (json != null && json.has(key) && !json.isNull(key))
            return json.getJSONArray(key);
        return null;
    }

    public static boolean getJsonBoolean(JSONObject json, String key)
            throws JSONException {
        if (json != null && json.has(key) && !json.isNull(key)) {
            return json.getBoolean(key);
        }
        return false;
    }

    public static int getJsonInt(JSONObject json, String key) throws JSONException {
        if (json != null && json.has(key) && !json.isNull(key)) {
            return json.getInt(key);
        }
        return 0;
    }

    public static JSONObject getJsonObject(JSONObject json, String key)
            throws JSONException {
        if (json != null && json.has(key) && !json.isNull(key))
            return json.getJSONObject(key);

        return null;
    }

    public static String getJsonString(JSONObject json, String key)
            throws JSONException {
        if (json != null && json.has(key) && !json.isNull(key))
            return json.getString(key);

        return "";
    }
}
