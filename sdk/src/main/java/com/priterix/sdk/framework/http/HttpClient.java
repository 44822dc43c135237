/*
 * Sends form-encoded GET or POST requests on a shared background thread pool and delivers the
 * outcome on the main thread through HttpCallBack. request can show a LoadingDialog on the calling
 * thread, runs the connection in the pool, then posts one runnable that dismisses the dialog and
 * calls the callback. Only status 200 counts as success; any other code, including 201 or 204,
 * goes to onFail together with whatever body was read.
 */
package com.priterix.sdk.framework.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.priterix.sdk.framework.view.loading.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求：在工作线程中发送，结果回调到主线程。
 * HTTP 200 回调onSuccess(响应内容)，其他状态码回调onFail(状态码)，连接异常回调onFail(-1)。
 */
public class HttpClient {
    /**
     * Static, so every HttpClient shares one pool; cached threads are created as needed and
     * reused, so concurrent requests do not queue behind each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private boolean debug = false;

    public HttpClient(Context context) {
        this.context = context;
    }

    public void setDebugEnabled(boolean debug) {
        this.debug = debug;
    }

    public void get(HttpRequestParams params, HttpCallBack callBack) {
        request("GET", params, callBack);
    }

    public void post(HttpRequestParams params, HttpCallBack callBack) {
        request("POST", params, callBack);
    }

    private void request(final String method, final HttpRequestParams params, final HttpCallBack callBack) {
        // Created before the task is queued, so it stays visible while the request runs; it is
        // null when no dialog was asked for or none can be shown.
        final LoadingDialog loading = showLoading(params);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Stays -1 when an exception is thrown before getResponseCode returns, and onFail
                // then receives -1.
                int code = -1;
                String body;
                try {
                    String query = encodeParams(params.getParams());
                    String url = params.getUrl();
                    if ("GET".equals(method) && query.length() > 0) {
                        url = url + (url.contains("?") ? "&" : "?") + query;
                    }
                    log(method + " " + url + " " + query);
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Allows ten seconds to connect and fifteen to read; going over either limit
                    // throws into the catch below.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(15000);
                    connection.setRequestMethod(method);
                    // For POST, the same encoded string is sent as the request body instead of in
                    // the URL.
                    if ("POST".equals(method)) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(query.getBytes("UTF-8"));
                        out.close();
                    }
                    code = connection.getResponseCode();
                    // For codes of 400 and above the body comes from the error stream; below 400
                    // the normal input stream is used.
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    // When no stream is available, the HTTP reason phrase is returned as the body.
                    body = in == null ? connection.getResponseMessage() : readAll(in);
                    log(code + " " + body);
                } catch (Exception e) {
                    body = "网络请求失败:" + e.getMessage();
                    log(body);
                }
                final int status = code;
                final String result = body;
                // Posting to the main looper makes both the dialog dismissal and the callback run
                // on the UI thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loading != null) {
                            loading.dismiss();
                        }
                        if (status == HttpURLConnection.HTTP_OK) {
                            callBack.onSuccess(result);
                        } else {
                            callBack.onFail(status, result);
                        }
                    }
                });
            }
        });
    }

    private LoadingDialog showLoading(HttpRequestParams params) {
        // No dialog is shown unless one was requested and the context is an Activity that is not
        // finishing.
        if (!params.isShowLoading() || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }
        LoadingDialog loading = new LoadingDialog(context);
        loading.setCanceledOnTouchOutside(false);
        loading.show();
        loading.setMessage(params.getLoadingMessage());
        return loading;
    }

    private static String encodeParams(HashMap<String, String> params) throws Exception {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append("&");
                }
                // Null values are sent as empty strings, and the order follows HashMap iteration:
                // a="x y" and b=null encode as "a=x+y&b=" in either order.
                String value = entry.getValue() == null ? "" : entry.getValue();
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(value, "UTF-8"));
            }
        }
        return builder.toString();
    }

    private static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        // The collected bytes are always decoded as UTF-8, whatever charset the response declares.
        return out.toString("UTF-8");
    }

    private void log(String msg) {
        if (debug && !TextUtils.isEmpty(msg)) {
            Log.d("gameshailog_http", msg);
        }
    }
}
