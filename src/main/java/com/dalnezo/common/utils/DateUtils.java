package com.dalnezo.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    /**
     * Today's date on this device, as yyyy-MM-dd.
     */
    public static String getTodayDate() {
        // Locale.US keeps the digits Western whatever the device locale; the time zone is the
        // device's.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
