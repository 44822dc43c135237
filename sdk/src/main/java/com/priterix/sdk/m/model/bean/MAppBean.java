/*
 * Holds the game parameters read from assets/priterixApp.ini. In the code here, debug is the only
 * field that can be read back; gid, pid, mid, p_mid and sdkVer have setters only.
 */
package com.priterix.sdk.m.model.bean;

/**
 * assets/priterixApp.ini 中的游戏参数
 */
public class MAppBean {
    private String gid;
    private String pid;
    private String mid;
    private String p_mid;
    private String sdkVer;
    /**
     * Defaults to false until setDebug is called.
     */
    private boolean debug;

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setP_mid(String p_mid) {
        this.p_mid = p_mid;
    }

    public void setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
