/*
 * Keeps the device ID and IMEI as key-value pairs in a Properties file in the app's private files
 * directory. Every read reloads the whole file, and every write loads it, changes one key and
 * rewrites it, so nothing is cached in memory.
 */
package com.priterix.sdk.framework.model;

import android.content.Context;
import android.text.TextUtils;

import com.priterix.sdk.framework.utils.CommonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * 把设备ID和IMEI保存在应用目录下的文件中，设备ID没有时生成一个
 */
public class ImeiFileStorage {
    private File file;

    public ImeiFileStorage(Context context) {
        file = new File(context.getFilesDir(), "priterix_device.ini");
    }

    public String getOrCreateDeviceId() {
        String deviceId = read("device_id");
        // A missing file, a missing key or a failed load all read as empty here, so a new ID is
        // generated and saved. If that save fails, the next call generates a different ID.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = CommonUtil.getUniqueID();
            write("device_id", deviceId);
        }
        return deviceId;
    }

    public String readImei() {
        return read("imei");
    }

    public void saveImei(String imei) {
        write("imei", imei);
    }

    private Properties load() {
        Properties properties = new Properties();
        if (file.exists()) {
            try {
                FileInputStream in = new FileInputStream(file);
                properties.load(in);
                in.close();
            } catch (Exception e) {
                // The error is only printed; the caller then gets whatever keys were loaded,
                // possibly none.
                e.printStackTrace();
            }
        }
        return properties;
    }

    private String read(String key) {
        return load().getProperty(key, "");
    }

    private void write(String key, String value) {
        Properties properties = load();
        properties.setProperty(key, value);
        try {
            FileOutputStream out = new FileOutputStream(file);
            properties.store(out, null);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
