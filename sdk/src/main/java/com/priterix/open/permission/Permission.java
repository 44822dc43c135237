/*
 * Maps Android permission names to labels shown to the user and keeps only the first occurrence of
 * each label, in input order. Both external-storage permissions map to one label. Any other
 * permission passes through as its raw name.
 */
package com.priterix.open.permission;

import android.Manifest;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Permission {

    /**
     * 权限转为给用户看的名称，重复的只保留一个
     */
    public static List<String> transformText(Context context, List<String> permissions) {
        List<String> texts = new ArrayList<String>();
        for (String permission : permissions) {
            String text;
            if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                text = "电话";
            } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                    || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                text = "存储";
            } else {
                text = permission;
            }
            // Example: READ_EXTERNAL_STORAGE followed by WRITE_EXTERNAL_STORAGE gives a single
            // storage label, because the second maps to the same text.
            if (!texts.contains(text)) {
                texts.add(text);
            }
        }
        return texts;
    }
}
