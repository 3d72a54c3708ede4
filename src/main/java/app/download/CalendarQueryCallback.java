/*
 * Reads every event the calendar provider returns and appends it to the list given at
 * construction, filling that list in place on the calling thread. Each event becomes a
 * CalendarEventEntity with its reminder minutes and parsed repeat rule. Nothing is returned or
 * signalled, so the caller reads the list afterwards.
 */
package app.download;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.weltavel.evdavik.bean.CalendarEventEntity;
import com.weltavel.evdavik.bean.RepeatEntity;

import com.yanzhenjie.permission.Action;

import java.util.ArrayList;
import java.util.List;

public final class CalendarQueryCallback implements Action {
	public final Context context;
	public final List events;

	public CalendarQueryCallback(Context context, List eventsList) {
		this.context = context;
		this.events = eventsList;
	}

	@Override
	public void onAction(Object data) {
		// A null context leaves the list untouched.
		if (this.context != null) {
			Cursor cursor = this.context.getContentResolver().query(Uri.parse(CalendarUtils.eventsUri), null, null, null, null);
			if (cursor != null) {

				try {
					while (cursor.moveToNext()) {
						ArrayList reminders = null;
						String eventId = cursor.getString(cursor.getColumnIndex("_id"));
						String event_title = cursor.getString(cursor.getColumnIndex("title"));
						long dtstart = cursor.getLong(cursor.getColumnIndex("dtstart"));
						long dtend = cursor.getLong(cursor.getColumnIndex("dtend"));
						String description = cursor.getString(cursor.getColumnIndex("description"));
						String allDay = cursor.getString(cursor.getColumnIndex("allDay"));
						String rrule = cursor.getString(cursor.getColumnIndex("rrule"));
						String location = cursor.getString(cursor.getColumnIndex("eventLocation"));
						// Without READ_CALENDAR, reading stops here and the events already added
						// stay in the list; the finally block still closes the event cursor.
						if (ContextCompat.checkSelfPermission(this.context, "android.permission.READ_CALENDAR") != PackageManager.PERMISSION_GRANTED) {
							return;
						}

						// One reminders query per event, filtered by the event's _id; only the
						// minutes column is kept.
						Cursor remindersCursor = this.context.getContentResolver().query(CalendarUtils.remindersUri, CalendarUtils.reminderColumns, "event_id=?", new String[]{eventId}, null);
						reminders = new ArrayList();
						while (remindersCursor.moveToNext()) {
							String reminderID = remindersCursor.getString(remindersCursor.getColumnIndex("_id"));
							String event_id = remindersCursor.getString(remindersCursor.getColumnIndex("event_id"));
							Long minutes = remindersCursor.getLong(remindersCursor.getColumnIndex("minutes"));
							String method = remindersCursor.getString(remindersCursor.getColumnIndex("method"));
							reminders.add(minutes);
						}
						remindersCursor.close();
						Log.d("remindersCursor", "reminders" + reminders);
						RepeatEntity entity = CalendarUtils.parseRRule(rrule);
						CalendarEventEntity calendarEventEntity = new CalendarEventEntity(
								event_title,
								description,
								Math.abs(dtstart / 1000L),
								Math.abs(dtend / 1000L),
 								allDay,
								entity,
								location,
								reminders
						);
						events.add(calendarEventEntity);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					cursor.close();
				}
			}
		}
	}
}
