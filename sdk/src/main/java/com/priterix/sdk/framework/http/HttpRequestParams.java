/*
 * Mutable description of one request, read by HttpClient: the target URL, the form parameters, and
 * whether to show a loading dialog and with what message.
 */
package com.priterix.sdk.framework.http;

import java.util.HashMap;

public class HttpRequestParams {
    private String url;
    /**
     * May be null, in which case no parameters are sent; null values are encoded as empty strings.
     */
    private HashMap<String, String> params;
    /**
     * Takes effect only when the HttpClient context is an Activity that is not finishing.
     */
    private boolean showLoading;
    private String loadingMessage;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public String getLoadingMessage() {
        return loadingMessage;
    }

    public void setLoadingMessage(String loadingMessage) {
        this.loadingMessage = loadingMessage;
    }
}
