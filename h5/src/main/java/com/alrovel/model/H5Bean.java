/*
 * Holds the settings that H5Config reads from alrovel.ini: page address, appid, screen
 * orientation, debug flag and load mode. Each field has a plain getter and setter.
 */
package com.alrovel.model;

/**
 * Settings read from alrovel.ini by H5Config.
 */
public class H5Bean {

    private int h5_debug = 0;  //是否显示调试面板
    private int orientation = 0;  //屏幕方向
    private String h5_url;  //页面地址
    /**
     * Starts as "" while h5_url starts as null, so getH5_appid never returns null unless set to
     * null.
     */
    private String h5_appid = "";  //游戏的appid
    /**
     * Defaults to "default". H5Constant also lists "game" and "app" as load-mode values.
     */
    private String h5_loadmode = H5Constant.H5_LOADMODE_DEFAULT; //游戏加载模式

    public String getH5_url() {
        return h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getH5_appid() {
        return h5_appid;
    }

    public void setH5_appid(String h5_appid) {
        this.h5_appid = h5_appid;
    }

    public int getH5_debug() {
        return h5_debug;
    }

    public void setH5_debug(int h5_debug) {
        this.h5_debug = h5_debug;
    }

    public String getH5_loadmode() {
        return h5_loadmode;
    }

    public void setH5_loadmode(String h5_loadmode) {
        this.h5_loadmode = h5_loadmode;
    }



    @Override
    public String toString() {
        return "H5Bean{" +
                ", h5_debug=" + h5_debug +
                ", orientation=" + orientation +
                ", h5_url='" + h5_url + '\'' +
                ", h5_appid='" + h5_appid + '\'' +
                ", h5_loadmode='" + h5_loadmode + '\'' +
                '}';
    }
}
