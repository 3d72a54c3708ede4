// Stand-in for Umeng analytics (not served here): records what it is sent; only the members this app calls.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    /** Every event sent, in order: "eventId" or "eventId {map}". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    /** Every session call, in order: "onResume ClassName" or "onPause ClassName". */
    public static final List<String> sessions = Collections.synchronizedList(new ArrayList<String>());
    public static boolean catchUncaughtExceptions;

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        events.add(eventId + " " + map);
    }

    public static void onResume(Context context) {
        sessions.add("onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        sessions.add("onPause " + context.getClass().getName());
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
        catchUncaughtExceptions = enabled;
    }
}
