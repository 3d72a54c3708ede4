package app;

import android.content.Context;

import app.event.EventType;
import app.hotspot.core.AppHelper;

/**
 * Records an app event (e.g. an install started) in analytics.
 */
public class EventRecorder {

    public static void record(Context context, EventType type, String packageName, String appName, int appType) {
        AppHelper.reportEvent(context, type.eventId, packageName, appName, appType);
    }
}
