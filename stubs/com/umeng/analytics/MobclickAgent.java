/*
 * Stand-in for Umeng analytics' MobclickAgent: records the page mode, the session's resumes and
 * pauses, and each event with its values.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public enum PageMode {
        LEGACY_AUTO
    }

    public static PageMode pageMode;
    public static int resumes;
    public static int pauses;
    public static final List<String> events = new ArrayList<>();

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onResume(Context context) {
        resumes++;
    }

    public static void onPause(Context context) {
        pauses++;
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> values) {
        events.add(eventId + " " + values);
    }
}
