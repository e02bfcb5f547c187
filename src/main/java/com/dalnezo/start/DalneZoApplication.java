package com.dalnezo.start;

import android.app.Application;

import com.dalnezo.common.utils.PrefsManager;

/**
 * The application the manifest names. It opens the ad settings before the splash reads them.
 */
public class DalneZoApplication extends Application {

    /**
     * Read by the splash's message 3000: true shows the native splash ad, false the SDK splash ad.
     */
    public static boolean nativeAdEnabled = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity is created, so the splash finds the ad settings already open.
        PrefsManager.getInstance().initAdSettings(this);
    }
}
