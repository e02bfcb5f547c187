package com.dalnezo.common.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The launch count of the current version and the rating guide's once-a-day marks.
 */
public final class AppStorage {
    private final SharedPreferences preferences;

    private AppStorage(Context context) {
        // The application context keeps an activity from being held; every instance reads the same
        // file.
        preferences = context.getApplicationContext().getSharedPreferences("app_storage", Context.MODE_PRIVATE);
    }

    /**
     * A view of the app's one preferences file; the framework keeps that file's state.
     */
    public static AppStorage getInstance(Context context) {
        // A new wrapper on each call; it holds no state of its own, so instances never disagree.
        return new AppStorage(context);
    }

    public String getVersion() {
        return preferences.getString("version", "");
    }

    public void setVersion(String version) {
        // commit writes synchronously, so the value is stored before this returns.
        preferences.edit().putString("version", version).commit();
    }

    public int getLaunchCount() {
        return preferences.getInt("launch_count", 0);
    }

    public void setLaunchCount(int count) {
        preferences.edit().putInt("launch_count", count).commit();
    }

    public boolean isExecuted(String date) {
        // One key per date string; this class never removes old ones.
        return preferences.getBoolean("executed_" + date, false);
    }

    /**
     * Marks the date, and keeps it as the saved date.
     */
    public void setExecuted(String date, boolean executed) {
        // Both values go in one commit, so the mark and the saved date change together.
        preferences.edit().putBoolean("executed_" + date, executed).putString("saved_date", date).commit();
    }

    public String getSavedDate() {
        return preferences.getString("saved_date", "");
    }
}
