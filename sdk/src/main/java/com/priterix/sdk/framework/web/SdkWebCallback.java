/*
 * Progress hooks for one page load: start, percentage, error and finish.
 */
package com.priterix.sdk.framework.web;

public interface SdkWebCallback {
    void loadStart(String url);
    void loading(int present);
    void loadError(String page);
    void loadFinish();
}
