/*
 * Persists a load-attempt count and a start timestamp for each page key in one private preferences
 * file. It also tells whether a load finished within a time window measured from its saved start.
 */
package com.priterix.sdk.framework.web.webview;

import android.content.Context;
import android.content.SharedPreferences;

public class LoadRecordStore {
    public static void saveCount(Context context, String key, int count) {
        SharedPreferences sp = context.getSharedPreferences("webview_util_pf", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The "count" and "time" prefixes let both values for the same key coexist, and commit
        // writes to storage synchronously.
        editor.putInt("count" + key, count);
        editor.commit();
    }

    public static void saveTime(Context context, String key, long time) {
        SharedPreferences sp = context.getSharedPreferences("webview_util_pf", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("time" + key, time);
        editor.commit();
    }

    public static int getCount(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("webview_util_pf", Context.MODE_PRIVATE);
        // Returns 1, not 0, when nothing is stored, so a first attempt already counts as one.
        return sp.getInt("count" + key, 1);
    }

    public static long getTime(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("webview_util_pf", Context.MODE_PRIVATE);
        return sp.getLong("time" + key, 1);
    }

    public static boolean isWithinTimeout(Context context, String key, long timeout) {
    	long current = System.currentTimeMillis();
    	long time = getTime(context, key);
    	long dx = current - time;
    	System.out.println("webview loading time=" + dx);
        // True only when 0 < now minus saved time <= timeout. For example, saved 1000, now 4000
        // and timeout 5000 give a gap of 3000, so true. With no saved time the default of 1 makes
        // the gap huge, so false.
        return dx <= timeout && dx > 0;
    }

    public static void clearAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences("webview_util_pf",
                Context.MODE_PRIVATE);
        // Removes every count and every time, for all keys at once.
        sp.edit().clear().commit();
    }
}
