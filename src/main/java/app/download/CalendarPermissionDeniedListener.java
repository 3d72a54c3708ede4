package app.download;

import e.n.a.a_2;

import java.util.List;

public final class CalendarPermissionDeniedListener implements a_2 {
	public final CalendarSyncListener listener;

	public CalendarPermissionDeniedListener(CalendarSyncListener listener) {
		this.listener = listener;
	}

	@Override
	public void p(Object data) {
		List list = (List) data;
		// Every denial reports the same fixed message; the denied list is not inspected.
		this.listener.onError("Not read and write permissions calendar READ_CALENDAR,WRITE_CALENDAR");
	}
}
