package com.dalnezo.common.utils;

import android.util.Log;

/**
 * Log output of the app. Debug and info lines are written only while debug is on; errors always.
 */
public final class Logger {
    /**
     * Off by default; while false, debug and info write nothing, and error still writes.
     */
    public static boolean debug = false;

    private Logger() {
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void error(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }
}
