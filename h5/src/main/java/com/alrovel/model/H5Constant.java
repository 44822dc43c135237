package com.alrovel.model;

/**
 * Keys read from alrovel.ini and the allowed h5_loadmode values.
 */
public class H5Constant {
    public static final String H5_URL = "h5_url"; //游戏的URL
    public static final String H5_APPID = "h5_appid";  //游戏的appid
    public static final String H5_ORIENTATION = "orientation";  //屏幕的方向
    public static final String H5_DEBUG = "h5_debug";  //是否显示调试面板
    public static final String H5_LOADMODE = "h5_loadmode";  //游戏还是H5app
    public static final String H5_PURE = "h5_pure";  //是不是游戏母包

    /**
     * Used when h5_loadmode is not set.
     */
    public static final String H5_LOADMODE_DEFAULT = "default";
    public static final String H5_LOADMODE_H5GAME = "game";
    public static final String H5_LOADMODE_H5APP = "app";

}
