package com.dalnezo.common.utils;

import android.app.Application;

public final class VersionUtils {

    /**
     * The versionName of the running app, found through the current Application.
     */
    public static String getCurrentVersion() {
        try {
            // currentApplication is reached by reflection, so no Context has to be passed in.
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any failure, a null application included, gives an empty string.
            return "";
        }
    }
}
