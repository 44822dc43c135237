/*
 * HttpClient calls exactly one of these methods for each request.
 */
package com.priterix.sdk.framework.http;

/**
 * 请求结果回调，在主线程中调用。onFail的code为HTTP状态码，连接失败时为-1。
 */
public interface HttpCallBack {
    void onSuccess(String body);

    void onFail(int code, String msg);
}
