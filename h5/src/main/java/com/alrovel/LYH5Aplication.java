/*
 * Starts the X5 web environment when the application process starts, using a callback that only
 * prints whether X5 view init succeeded and when core init finished.
 */
package com.alrovel;

import android.app.Application;

import com.tencent.smtt.sdk.QbSdk;

public class LYH5Aplication extends Application {

    /**
     * Public static flag that starts false; nothing in this class sets it.
     */
    public static boolean isX5CoreInitFinished = false;
    @Override
    public void onCreate() {
        super.onCreate();

        QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {

            @Override

            public void onViewInitFinished(boolean success) {

                //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。

                System.out.println("X5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。");

                System.out.println( " onViewInitFinished is "+success);
            }

            @Override

            public void onCoreInitFinished() {

                System.out.println("x5內核:onCoreInitFinished");
            }

        };

        //x5内核初始化接口

        QbSdk.initX5Environment(getApplicationContext(), callback);

    }
}
