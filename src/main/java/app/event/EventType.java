package app.event;

import config.AppConstants;

/**
 * Analytics events recorded through app.EventRecorder, each with its event id.
 */
public enum EventType {
    INSTALL(AppConstants.apkInstallTag);

    public final String eventId;

    EventType(String eventId) {
        this.eventId = eventId;
    }
}
