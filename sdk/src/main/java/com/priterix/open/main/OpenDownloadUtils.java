/*
 * Downloads a URL to a file on a new background thread per call, resuming from the existing file's
 * length with an HTTP Range header, and reports start, progress, success and failure through the
 * callback on the main thread. A process-wide singleton holds the set of paused URLs, which pause
 * adds to and download clears, and the copy loop polls it after each buffer. A paused download
 * keeps its partial file, so calling download again with the same URL and path continues it.
 */
package com.priterix.open.main;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * 文件下载：带进度回调，可暂停；已下载部分的文件再次下载时从断点续传。回调都在主线程。
 */
public class OpenDownloadUtils {
    private static OpenDownloadUtils instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by URL, not file path; guarded by its own monitor because callers add to it while
     * download threads read it.
     */
    private final Set<String> paused = new HashSet<String>();

    public static synchronized OpenDownloadUtils getInstance() {
        if (instance == null) {
            instance = new OpenDownloadUtils();
        }
        return instance;
    }

    /**
     * @param filePath 保存文件的完整路径
     */
    public void download(final String filePath, final String url, final OpenDownLoadCallBack callBack) {
        synchronized (paused) {
            // Cleared before the thread starts so an earlier pause does not stop the new run after
            // its first buffer.
            paused.remove(url);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(filePath);
                try {
                    // Bytes already on disk, e.g. 3000 from a paused run, become the Range header
                    // "bytes=3000-".
                    long done = file.exists() ? file.length() : 0;
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(15000);
                    if (done > 0) {
                        connection.setRequestProperty("Range", "bytes=" + done + "-");
                    }
                    int code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                        fail(callBack, "HTTP " + code);
                        return;
                    }
                    if (code == HttpURLConnection.HTTP_OK) {
                        // A 200 means the server sent the whole file instead of the requested
                        // range, so counting restarts at zero and the file is rewritten from the
                        // start.
                        done = 0;
                    }
                    // Total is the bytes already held plus this response's length, e.g. 3000 +
                    // 7000 = 10000.
                    final long total = done + connection.getContentLength();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onStart();
                        }
                    });
                    file.getParentFile().mkdirs();
                    InputStream in = connection.getInputStream();
                    // Appends only when resuming after a 206; with done at zero the existing file
                    // is truncated.
                    FileOutputStream out = new FileOutputStream(file, done > 0);
                    byte[] buffer = new byte[8192];
                    long lastTime = SystemClock.elapsedRealtime();
                    long lastDone = done;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        long now = SystemClock.elapsedRealtime();
                        // Progress is throttled to one report per 500 ms, plus one when done
                        // reaches total so the last report shows the full size.
                        if (now - lastTime >= 500 || done == total) {
                            // Speed is bytes per second over the interval: 64000 bytes in 500 ms
                            // gives 128000; max(1, ...) avoids dividing by zero when the final
                            // report falls in the same millisecond as the previous one.
                            long speed = (done - lastDone) * 1000 / Math.max(1, now - lastTime);
                            loading(callBack, done, total, speed);
                            lastTime = now;
                            lastDone = done;
                        }
                        // Checked after each write, so pausing stops within one buffer and the
                        // bytes read so far are already in the file.
                        if (isPaused(url)) {
                            break;
                        }
                    }
                    out.close();
                    in.close();
                    if (isPaused(url)) {
                        // A paused download ends with a progress report at speed 0; neither
                        // onSuccess nor onFail is called.
                        loading(callBack, done, total, 0);
                    } else {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(file);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any connection, I/O or file error reaches onFail as text; String.valueOf
                    // turns a null message into "null".
                    fail(callBack, String.valueOf(e.getMessage()));
                }
            }
        }).start();
    }

    public void pause(String url) {
        synchronized (paused) {
            paused.add(url);
        }
    }

    private boolean isPaused(String url) {
        synchronized (paused) {
            return paused.contains(url);
        }
    }

    private void loading(final OpenDownLoadCallBack callBack, final long current, final long total, final long speed) {
        post(new Runnable() {
            @Override
            public void run() {
                // Progress is a percentage, e.g. 2500 of 10000 gives 25.0; a total of zero or less
                // reports 0.
                callBack.onLoading(current, total, speed, total > 0 ? current * 100f / total : 0);
            }
        });
    }

    private void fail(final OpenDownLoadCallBack callBack, final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onFail(msg);
            }
        });
    }

    private void post(Runnable runnable) {
        // The handler is bound to the main looper, so every callback runs on the UI thread in the
        // order it was posted.
        mainHandler.post(runnable);
    }

    public interface OpenDownLoadCallBack {
        void onLoading(long current, long total, long speed, float progress);

        void onSuccess(File file);

        void onFail(String msg);

        void onStart();
    }
}
