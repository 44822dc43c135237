/*
 * A lazily created process-wide singleton holding the Application passed to init and the shared
 * OpenHttpParams; reset replaces the whole parameter object, which starts as a default instance.
 */
package com.priterix.open.main;

import android.app.Application;

import com.priterix.open.http.OpenHttpParams;

/**
 * 网络库的全局配置：应用对象和公共设置
 */
public class OpenHttpUtils {
    private static OpenHttpUtils instance;
    private Application application;
    private OpenHttpParams params = new OpenHttpParams();

    public static synchronized OpenHttpUtils getInstance() {
        if (instance == null) {
            instance = new OpenHttpUtils();
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void reset(OpenHttpParams params) {
        this.params = params;
    }
}
