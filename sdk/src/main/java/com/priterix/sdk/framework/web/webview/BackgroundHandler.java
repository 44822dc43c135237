/*
 * Runs delayed tasks on one shared background thread that starts once, when the class loads.
 * postDelayed and removeCallbacks both go through a single static Handler bound to that thread's
 * looper, and they do nothing while that Handler is still null.
 */
package com.priterix.sdk.framework.web.webview;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundHandler {

    private static Handler             handler;
    private static HandlerThread handlerThread = new HandlerThread("HandlerThread");

    static {
        startLooper();
    }

    /**
     * Must run only once per process, because a second call would make Thread.start throw
     * IllegalThreadStateException.
     */
    public static void startLooper() {

        synchronized (BackgroundHandler.handlerThread) {
            BackgroundHandler.handlerThread.start();
            try {
                // Wait until the thread has prepared its looper.
                BackgroundHandler.handlerThread.wait();
                BackgroundHandler.handler = new Handler(BackgroundHandler.handlerThread.getLooper());
            } catch (InterruptedException e) {
            }
        }
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        if (BackgroundHandler.handler != null)
            BackgroundHandler.handler.postDelayed(r, delayMillis);
    }

    public static void removeCallbacks(Runnable r) {
        if (BackgroundHandler.handler != null)
            BackgroundHandler.handler.removeCallbacks(r);
    }

}
