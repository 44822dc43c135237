/*
 * Wraps CountDownTimer for a countdown in whole seconds and forwards the start, tick and end
 * events to one CountDownFeedBack. That feedback must be set before start or stop is called.
 */
package com.priterix.sdk.framework.model;

import android.os.CountDownTimer;

/**
 * 倒计时：start开始，每秒回调剩余秒数，结束或stop时回调onEnd，回调都在主线程
 */
public class CountDownTool {
    private int seconds;
    private CountDownFeedBack feedBack;
    private CountDownTimer timer;

    public CountDownTool(int seconds) {
        this.seconds = seconds;
    }

    public void setFeedBack(CountDownFeedBack feedBack) {
        this.feedBack = feedBack;
    }

    public void start() {
        if (timer != null) {
            // Restarting cancels the running timer without calling onEnd for it.
            timer.cancel();
        }
        feedBack.onStart();
        timer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up: 3998 ms left reports 4, and a first tick near 5000
                // ms on a 5-second run reports 5.
                feedBack.onTick((int) ((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                timer = null;
                feedBack.onEnd();
            }
        }.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Runs even when no timer is active, so every call to stop produces exactly one onEnd.
        feedBack.onEnd();
    }

    public interface CountDownFeedBack {
        void onTick(int pastSeconds);

        void onStart();

        void onEnd();
    }
}
