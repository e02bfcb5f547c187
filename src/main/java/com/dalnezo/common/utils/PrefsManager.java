/*
 * A process-wide singleton that wraps one SharedPreferences file and one editor, reused for every
 * write. initAdSettings must run before any get or put; until then both fields are null and every
 * accessor throws NullPointerException. Each put commits synchronously on the calling thread.
 */
package com.dalnezo.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsManager {
    private static final byte[] lock = new byte[0];

    private static PrefsManager instance;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private PrefsManager() {

    }

    /**
     * Double-checked creation under lock. The new instance is not yet bound to any preferences
     * file.
     */
    public static PrefsManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PrefsManager();
                }
            }
        }
        return instance;
    }

    private void initPreferences(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public long getLong(String key) {
        // A missing key reads as 0.
        return preferences.getLong(key, 0L);
    }

    public void initAdSettings(Context context) {
        initPreferences(context, "com.xiaomi.mobilead_settings");
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        // commit writes before returning, and its boolean result is ignored.
        editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defaultVaule) {
        return preferences.getBoolean(key, defaultVaule);
    }
}
