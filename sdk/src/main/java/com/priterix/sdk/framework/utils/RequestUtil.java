/*
 * Builds the query strings and signatures sent with SDK requests, using values that GameConfig and
 * CommonUtil read through a Context. appendCommonParams collects account, role, server, game and
 * device values into a map. It passes the map to joinParams for URL-encoded key=value pairs, then
 * appends them to the URL after ? or &. signParams works on the caller's own map: it hashes the
 * sorted, non-empty, unencoded values with the game key and writes the digest back under "sign".
 */
package com.priterix.sdk.framework.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import com.priterix.sdk.confuse.config.GameConfig;

public class RequestUtil {
	
	/**
	 * 拼接公共的参数
	 */
	public static String appendCommonParams(Context context, String url) {
	    // Values are URL-encoded, and HashMap order means the parameters appear in no fixed order
	    // in the query string.
	    HashMap<String, String> params = new HashMap<String, String>();
	    
	    params.put("sversion", GameConfig.getSdkVersion(context)); //SDK版本
	    params.put("access_token", GameConfig.getUserToken(context));
	    params.put("role_id", GameConfig.getRoleId(context));
	    params.put("role_name", GameConfig.getRoleName(context));
	    params.put("role_level", GameConfig.getRoleLevel(context));
	    params.put("sid", GameConfig.getRoleServerId(context));
	    params.put("sname", GameConfig.getRoleServerName(context));

	    params.put("os", "android"); //系统
      
	    params.put("isOpen", "1");

	    //时间戳
	    params.put("tm", System.currentTimeMillis() / 1000 + "");

	    params.put("glGid", GameConfig.getGameId(context));//游戏Id
	    params.put("glPid", GameConfig.getGamePid(context));
	    params.put("glMid", GameConfig.getGameMid(context));
	    
	    params.put("glPMid", GameConfig.getGamePMid(context));
	    params.put("device_id", CommonUtil.getMobileDevId(context));//设备唯一标示码
	    
		
	    params.put("glChannel", "gl");//固定
	    
	    params.put("uname", GameConfig.getUserName(context));
	    params.put("vname", GameConfig.getUserName(context));
	    String tempParams = joinParams(params);

	    if (url.contains("?")) {
	      url = url + "&" + tempParams;
	    } else {
	      url = url + "?" + tempParams;
	    }
	    LogUtil.debug("Web页面请求参数----->" + url);
	    return url;
	}
	  
  /**
   * 组合参数
   */
  public static String joinParams(HashMap<String, String> params) {
	    String result = null;
	    if (params != null) {
	      StringBuilder paramBuilder = new StringBuilder();
	      for (Map.Entry<String, String> entry : params.entrySet()) {
	        paramBuilder.append(entry.getKey() + "=" + Uri.encode(entry.getValue()) + "&");
	      }
	      result = paramBuilder.toString();
	      // Drops the trailing & the loop leaves, e.g. {a=1, b="x y"} gives "a=1&b=x%20y&" and
	      // then "a=1&b=x%20y", with pair order following the HashMap; the map needs at least one
	      // entry for an & to exist here.
	      result = result.substring(0, result.lastIndexOf("&"));
	    }
	    return result;
  }
  
  
	  /**
	   * 签名
	   */
  public static HashMap<String, String> signParams(Context context, HashMap<String, String> params) {
	    if (params != null) {
	      Set<String> keys = params.keySet();
	      String key;
	      String value;
	      int paramCount = keys.size();
	      String keyArr[] = new String[paramCount];
	      int i = 0;
	      for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
	        key = it.next();
	        keyArr[i] = key;
	        i++;
	      }
	      // Keys are sorted so the hashed string has a fixed order whatever the HashMap iteration
	      // order.
	      Arrays.sort(keyArr);

	      StringBuilder builder = new StringBuilder();
	      for (int j = 0; j < paramCount; j++) {
	        key = keyArr[j];
	        value = params.get(key);
	        LogUtil.info("---->"+key+"="+value);
	        // Empty or null values are left out of the signature but stay in the map; values are
	        // trimmed and not URL-encoded.
	        if (!TextUtils.isEmpty(value)) {
	          builder.append(key + "=" + value.trim() + "&");
	        }
	      }
	      LogUtil.debug("---->" + builder.toString());
	      builder.append(GameConfig.getGameKey(context));
	      // E.g. {b="2", a=" 1 ", c=""} hashes "a=1&b=2&" followed directly by the game key, and
	      // the lowercase MD5 goes into the same map that is returned.
	      String sign = CommonUtil.Md5(builder.toString()).toLowerCase();
	      params.put("sign", sign);
	    }
	    return params;
  }
}
