/*
 * Holds shared network request settings; its one setting is a debug flag.
 */
package com.priterix.open.http;

/**
 * 网络请求的公共设置
 */
public class OpenHttpParams {
    private boolean debug;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
