/*
 * Writes each CalendarEventEntity from the callback's list into the device calendar on a worker
 * thread. It inserts the event row through the ContentResolver, then alert reminders keyed by the
 * returned event id, and reports progress and errors to the callback's RestoreListener. A missing
 * context, no calendar id or a failed event insert ends the run, while any exception skips only
 * the current event.
 */
package app.download;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;

import app.hotspot.core.AppHelper;

import com.weltavel.evdavik.bean.CalendarEventEntity;

import java.util.Calendar;

public class CalendarInsertRunnable implements Runnable {
	public final CalendarInsertCallback insertCallback;
	public CalendarInsertRunnable(CalendarInsertCallback insertCallback) {
		this.insertCallback = insertCallback;
	}

	@Override
	public void run() {
		if (this.insertCallback.events != null && !this.insertCallback.events.isEmpty()) {
			for (int i = 0; i < this.insertCallback.events.size(); ++i) {
				CalendarEventEntity entity = (CalendarEventEntity) this.insertCallback.events.get(i);

				try {
					// A missing context or calendar id is reported and ends the whole run, not
					// just this event.
					if (this.insertCallback.context == null) {
						this.insertCallback.listener.onError("No context to add calendar");
						return;
					}

					// Looked up again for each event; a negative id means there is no calendar to
					// use.
					int calId = CalendarUtils.getOrCreateCalendarId(this.insertCallback.context);
					if (calId < 0) {
						this.insertCallback.listener.onError("No calendar to add events to");
						return;
					}

					ContentValues event = new ContentValues();
					event.put("title", entity.getTitle());
					event.put("description", entity.getNotes());
					event.put("calendar_id", calId);
					Calendar mCalendar = Calendar.getInstance();
					Log.d("CalendarEventEntity",  AppHelper.formatDateTime(entity.getStartDate() * 1000L));

					// Entity times are in seconds and the provider takes milliseconds: a start of
					// 60 becomes 60000, and reading it back through Calendar gives the same value.
					mCalendar.setTimeInMillis(entity.getStartDate() * 1000L);
					long start = mCalendar.getTime().getTime();
					mCalendar.setTimeInMillis(entity.getEndDate() * 1000L);
					long end = mCalendar.getTime().getTime();
					event.put("dtstart", start);
					event.put("dtend", end);
					String rrule = CalendarUtils.buildRRule(entity.getStartDate() * 1000L, entity.getRepeat());
					event.put("rrule", rrule);
					event.put("allDay", entity.getAllDay());
					// The timezone is fixed here, whatever the device's own zone is.
					event.put("eventTimezone", "Asia/Shanghai");
					event.put("eventLocation", entity.getLocation());
					Uri eventUri = this.insertCallback.context.getContentResolver().insert(Uri.parse(CalendarUtils.eventsUri), event);
					if (eventUri == null) {
						this.insertCallback.listener.onError("Failed to add calendar");
						return;
					}

					// Sent after each event row and before its reminders, with a zero-based index:
					// the last of 5 events reports (5, 4).
					this.insertCallback.listener.onProgress(this.insertCallback.events.size(), i);
					if (entity.getAlmarsList() != null && !entity.getAlmarsList().isEmpty()) {
						for (int j = 0; j < entity.getAlmarsList().size(); ++j) {
							ContentValues reminder = new ContentValues();
							reminder.put("event_id", ContentUris.parseId(eventUri));
							// Each reminder keeps the minutes read from the source calendar.
							reminder.put("minutes", entity.getAlmarsList().get(j));
							reminder.put("method", CalendarContract.Reminders.METHOD_ALERT);
							Uri reminderUri = this.insertCallback.context.getContentResolver().insert(Uri.parse(CalendarUtils.remindersUriString), reminder);
							// A reminder that is not added leaves the event and the later ones in.
							if (reminderUri == null) {
								continue;
							}
						}
					} else {
						// With no reminder minutes on the entity, one default alert is added 1440
						// minutes, one day, before the start.
						ContentValues reminder = new ContentValues();
						reminder.put("event_id", ContentUris.parseId(eventUri));
						reminder.put("minutes", 1440);
						reminder.put("method", CalendarContract.Reminders.METHOD_ALERT);
						Uri reminderUri = this.insertCallback.context.getContentResolver().insert(Uri.parse(CalendarUtils.remindersUriString), reminder);
						if (reminderUri == null) {
							continue;
						}
					}
				} catch (Exception e) {
					// The listener gets the exception's message, and the loop moves on to the next
					// event.
					this.insertCallback.listener.onError(e.getMessage());
					e.printStackTrace();
				}
			}
		} else {
			// A null or empty list is reported as onProgress(0, 0), without touching the calendar.
			this.insertCallback.listener.onProgress(0, 0);
		}

	}
}
