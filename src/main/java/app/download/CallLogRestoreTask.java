/*
 * Restores backed-up call records into the device call log after the call-log permissions are
 * granted. onAction turns each CallRecordsEntity into ContentValues, looking up a cached name in
 * contacts by number and parsing the stored date, then groups the rows into arrays of at most 50.
 * A five-thread pool bulk-inserts each array, falls back to one insert per row when bulkInsert
 * throws, and reports (total, batch size) to the RestoreListener. A null or empty list reports (0,
 * 0) at once.
 */
package app.download;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.weltavel.evdavik.bean.CallRecordsEntity;

import com.yanzhenjie.permission.Action;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * DeviceUtils.restoreCallLogs passes this to onGranted; the list is raw, and each element is cast
 * to CallRecordsEntity, so any other element type throws inside the loop and is reported through
 * onError.
 */
public final class CallLogRestoreTask implements Action {
	public final List entities;
	public final Activity activity;
	public final RestoreListener listener;

	public CallLogRestoreTask(List entities, Activity activity,
			RestoreListener listener) {
		this.entities = entities;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void onAction(Object result) {
		if (null != entities && !entities.isEmpty()) {
			// Batches run at the same time on pool threads, so listener callbacks come from
			// background threads, in no fixed order.
			ExecutorService executor = Executors.newFixedThreadPool(5);
			List<ContentValues[]> list = new ArrayList<>();
			List<ContentValues> childList = new LinkedList<>();

			// 遍历列表添加数据
			for (int i = 0; i < entities.size(); i++) {
				CallRecordsEntity ent = (CallRecordsEntity) entities
						.get(i);
				try {
					// 添加到通话记录
					String name = "";
					String[] colum = { ContactsContract.Contacts.DISPLAY_NAME };
					String selection = ContactsContract.CommonDataKinds.Phone.DATA1 + "=?";
					String[] selectionArgs = { String.valueOf(ent.getNumber()) };
					ContentResolver cr = activity.getContentResolver();
					// Matches Phone.DATA1 exactly against the number; with no matching contact,
					// name stays "". A null cursor throws, which skips this record through the
					// catch below.
					Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, colum, selection, selectionArgs, null);
					int index = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						name = cursor.getString(index);
					}
					cursor.close();
					ContentValues values = new ContentValues();
					values.put(CallLog.Calls.CACHED_NAME, name);
					values.put(CallLog.Calls.NUMBER, ent.getNumber());
					String dateStr = ent.getDate();
					Calendar c = Calendar.getInstance();
					try {
						// On a ParseException, c keeps the current time, so the record is stored
						// with the restore time as its date.
						c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateStr));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					long dateLong = c.getTimeInMillis();
					values.put(CallLog.Calls.DATE, dateLong);
					int duration = ent.getDuration();
					values.put(CallLog.Calls.DURATION, duration);
					values.put(CallLog.Calls.TYPE, ent.getType());
					// Runs once per record; it only requests the permission with request code 1000
					// and still queues the row either way.
					if (ContextCompat.checkSelfPermission(activity,
							Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat
								.requestPermissions(
										activity,
										new String[] { Manifest.permission.WRITE_CALL_LOG },
										1000);
					}
					// 将要插入数据库的内容存储到集合
					childList.add(values);
					// Flushes every 50 rows; 120 records give arrays of 50 and 50, and the
					// remaining 20 are flushed after the loop.
					if (childList.size() == 50) {
						ContentValues[] arr = new ContentValues[childList
								.size()];
						childList.toArray(arr);
						list.add(arr);
						childList.clear();
					}

				} catch (Exception e) {
					// A record that throws is reported and dropped; the loop goes on with the next
					// one.
					listener.onError(e.getMessage());
					e.printStackTrace();
				}
			}
			if (childList.size() > 0) {
				ContentValues[] arr = new ContentValues[childList.size()];
				childList.toArray(arr);
				list.add(arr);
			}
			// 遍历数据集合循环插入
			for (final ContentValues[] arr : list) {
				executor.execute(new Thread(() -> {
					try {
						int inserCount = activity.getContentResolver()
								.bulkInsert(CallLog.Calls.CONTENT_URI, arr);
						// Both branches pass the batch length as the second argument, so progress
						// counts rows attempted, not rows stored.
						if (inserCount == arr.length) {
							listener.onProgress(entities
									.size(), inserCount);
						} else {
							listener.onProgress(entities
									.size(), arr.length);
						}
					} catch (Exception e) {
						e.getStackTrace();
						Log.e("recoveryData-callerror", "====error====" + e.toString());
						// In the fallback, the finally block reports 1 per row whether or not that
						// insert worked, so a batch still adds up to its full length.
						for (int i=0;i<arr.length;i++) {
							try {
								activity.getContentResolver()
										.insert(CallLog.Calls.CONTENT_URI, arr[i]);
							} catch (Exception e1) {
								e1.getStackTrace();
							} finally {
								listener.onProgress(entities.size(), 1);
							}
						}
					}
				}));
			}
			// Lets queued batches finish but accepts no new ones; onAction returns before the
			// inserts are done.
			executor.shutdown();
		} else {
			listener.onProgress(0, 0);
		}
	}
}
