/*
 * Permission Action that starts a new thread running CalendarInsertRunnable, which reads this
 * object's events, context and listener to write the events into the calendar.
 */
package app.download;

import android.content.Context;

import com.yanzhenjie.permission.Action;

import java.util.List;

public final class CalendarInsertCallback implements Action {
	public final List events;
	public final Context context;
	public final RestoreListener listener;

	public CalendarInsertCallback(List events, Context context, RestoreListener listener) {
		this.events = events;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onAction(Object data) {
		(new Thread(new CalendarInsertRunnable(this))).start();
	}
}
