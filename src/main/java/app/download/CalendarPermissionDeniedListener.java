/*
 * Permission-denied Action that sends the RestoreListener a fixed error naming READ_CALENDAR and
 * WRITE_CALENDAR, without reading the data argument.
 */
package app.download;

import com.yanzhenjie.permission.Action;

public final class CalendarPermissionDeniedListener implements Action {
	public final RestoreListener listener;

	public CalendarPermissionDeniedListener(RestoreListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAction(Object data) {
		this.listener.onError("Not read and write permissions calendar READ_CALENDAR,WRITE_CALENDAR");
	}
}
