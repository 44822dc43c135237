/*
 * Stores the floating bar's last position and a touched flag in one private SharedPreferences
 * file, and reads that file's per-entry feature switches. The setters share a single Editor made
 * in the constructor, and each commits synchronously at once, so a value is on disk when the call
 * returns. Getters read prefs directly with fixed defaults, 0 for the coordinates.
 */
package com.priterix.sdk.impl.app.floatwindow;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 悬浮条的一些配置信息，主要用来保存悬浮条位置坐标等信息。
 */
public class FloatConfig {
    private SharedPreferences prefs;
    private String lastXKey = "float_last_x";
    private String lastYKey = "float_last_y";
    private String touchKey = "is_touch";
    private SharedPreferences.Editor editor;

    public FloatConfig(Context _context) {
        prefs = _context.getSharedPreferences("gameshaires_float_config",
                Context.MODE_PRIVATE);
        // This one Editor is reused for every write, so any commit flushes whatever has been put
        // on it so far.
        editor = prefs.edit();
    }

    public void markTouched() {
        editor.putBoolean(touchKey, true);
        editor.commit();
    }

    public void setLastX(float x) {
        editor.putFloat(lastXKey, x);
        editor.commit();
    }

    public void setLastY(float y) {
        editor.putFloat(lastYKey, y);
        editor.commit();
    }

    /**
     * Despite its name, this calls the synchronous commit; since every setter here already
     * commits, it only flushes entries put on the editor without a commit.
     */
    public void apply() {
        editor.commit();
    }

    public float getLastX() {
        return prefs.getFloat(lastXKey, 0f);
    }

    public float getLastY() {
        return prefs.getFloat(lastYKey, 0f);
    }

    /**
     * The ucenter, cs and ball switches default to true and the rest to false; of these keys, only
     * the ball key is written by this class.
     */
    public boolean isUcenterEnabled() {
        return prefs.getBoolean("gameshaires_float_ucenter", true);
    }

    public boolean isMsgEnabled() {
        return prefs.getBoolean("gameshaires_float_msg", false);
    }

    public boolean isGiftEnabled() {
        return prefs.getBoolean("gameshaires_float_gift", false);
    }

    public boolean isCsEnabled() {
        return prefs.getBoolean("gameshaires_float_cs", true);
    }

    public boolean isBbsEnabled() {
        return prefs.getBoolean("gameshaires_float_bbs", false);
    }

    public boolean isGameEnabled() {
        return prefs.getBoolean("gameshaires_float_game", false);
    }

    public boolean isBallEnabled() {
        return prefs.getBoolean("gameshaires_float_ball", true);
    }

    public void setBallEnabled(boolean visible) {
        editor.putBoolean("gameshaires_float_ball", visible);
        editor.commit();
    }
}
