package com.alrovel.model;

import android.content.Context;
import android.text.TextUtils;

import com.alrovel.utils.LYCommonUtils;

import java.util.Properties;

/**
 * Loads H5Bean settings from the alrovel.ini asset.
 */
public class H5Config {

    public static String CONFIG_FILE_NAME = "alrovel.ini";

    /**
     * Returns null when the asset cannot be read.
     */
    public static H5Bean initConfig(Context context) {
        H5Bean h5Bean = new H5Bean();
        Properties prop = LYCommonUtils.readPropertites(context, CONFIG_FILE_NAME);
        if (prop != null) {
            String url = prop.getProperty(H5Constant.H5_URL);
            String orientation = prop.getProperty(H5Constant.H5_ORIENTATION, "0");
            String appid = prop.getProperty(H5Constant.H5_APPID);
            String h5_debug = prop.getProperty(H5Constant.H5_DEBUG, "0");
            String h5_loadmode = prop.getProperty(H5Constant.H5_LOADMODE, H5Constant.H5_LOADMODE_DEFAULT);

            // An empty url or appid only shows a toast, and loading goes on.
            if (TextUtils.isEmpty(url)) {
                LYCommonUtils.showToast(context, "游戏加载失败,请查看配置文件,未配置游戏地址");
            }
            if (TextUtils.isEmpty(appid)) {
                LYCommonUtils.showToast(context, "游戏加载失败,请查看配置文件,未配置appid");
            }
            h5Bean.setH5_url(url);
            // Drops the first two characters of appid; a missing appid leaves it empty. One shorter
            // than two characters throws StringIndexOutOfBoundsException.
            h5Bean.setH5_appid(TextUtils.isEmpty(appid) ? "" : appid.substring(2));
            // A missing orientation or h5_debug is 0; a non-numeric one throws NumberFormatException.
            h5Bean.setOrientation(Integer.parseInt(orientation));
            h5Bean.setH5_debug(Integer.parseInt(h5_debug));
            h5Bean.setH5_loadmode(h5_loadmode);

            return h5Bean;
        }
        return null;
    }
}
