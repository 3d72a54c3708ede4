/*
 * Writes backed-up SMS rows into the Telephony SMS provider once DeviceUtils.restoreSms has
 * READ_SMS granted. onAction builds ContentValues from each SmsInPhoneEntity and groups them into
 * arrays of at most 50. A five-thread pool bulk-inserts each array, falls back to inserting row by
 * row when bulkInsert throws, and reports (total, batch size) to the RestoreListener. On KitKat
 * and later, the provider accepts writes from the default SMS app, which DeviceUtils.checkPackage
 * requests.
 */
package app.download;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Build;
import android.provider.Telephony;
import android.util.Log;

import com.weltavel.evdavik.bean.SmsInPhoneEntity;

import com.yanzhenjie.permission.Action;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 信息任务数据回调
 */
public final class SmsRestoreTask implements Action {
	/**
	 * Raw list; each element is cast to SmsInPhoneEntity, and an element that fails the cast is
	 * reported through onError and skipped.
	 */
	public final List entities;
	public final RestoreListener listener;
	public final Activity activity;

	public SmsRestoreTask(List entities, RestoreListener listener,
			Activity activity) {
		this.entities = entities;
		this.listener = listener;
		this.activity = activity;
	}

	@Override
	public void onAction(Object result) {
		// Created before the empty check, so the shutdown at the end covers both branches.
		final ExecutorService executor = Executors.newFixedThreadPool(5);
		if (null != entities && !entities.isEmpty()) {
			List<ContentValues[]> list = new ArrayList<>();
			List<ContentValues> childList = new LinkedList<>();
			// 遍历列表添加数据
			for (int i = 0; i < entities.size(); i++) {
				SmsInPhoneEntity ent = (SmsInPhoneEntity) entities.get(i);
				try {
					ContentValues values = new ContentValues();
					values.put(Telephony.Sms.ADDRESS, ent.getAddress());
					values.put(Telephony.Sms.PERSON, ent.getPerson());
					values.put(Telephony.Sms.BODY, ent.getBody());
					// The date stays in milliseconds, as getSmsInPhone read it, unlike the
					// call-log path, which parses a string.
					values.put(Telephony.Sms.DATE, ent.getDate());
					values.put(Telephony.Sms.TYPE, ent.getType());
					values.put(Telephony.Sms.READ, ent.getRead());
					Log.d("insertCallLog", "" + values);
					childList.add(values);
					// Flushes every 50 rows; 101 messages give arrays of 50, 50 and 1.
					if (childList.size() == 50) {
						ContentValues[] arr = new ContentValues[childList.size()];
						childList.toArray(arr);
						// 将要插入数据库的内容存储到集合
						list.add(arr);
						childList.clear();
					}

				} catch (Exception e) {
					// A message that throws while building its values is reported and dropped, and
					// the loop goes on.
					listener.onError(e.getMessage());
					e.printStackTrace();
				}
			}
			if (childList.size() > 0) {
				ContentValues[] arr = new ContentValues[childList.size()];
				childList.toArray(arr);
				// 将要插入数据库的内容存储到集合
				list.add(arr);
			}

			// 遍历数据集合循环插入
			for (int i = 0; i < list.size(); i++) {
				final ContentValues[] arr = list.get(i);

				executor.execute(new Thread(() -> {
					try {
						// Below KitKat nothing is inserted and onProgress is never called for the
						// batch, so the reported progress never reaches the total.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
							int inserCount = activity.getContentResolver()
									.bulkInsert(Telephony.Sms.CONTENT_URI, arr);
							// 判断插入是否成功
							if (inserCount == arr.length) {
								listener.onProgress(entities
										.size(), inserCount);
							} else {
								listener.onProgress(entities
										.size(), arr.length);
							}
						}
					} catch (Exception e) {
						e.getStackTrace();
						Log.e("recoveryData-smserror", "====error====" + e.toString());
						// In the fallback, the finally block reports 1 per row whether or not that
						// insert worked.
						for (int j=0;j<arr.length;j++) {
							try {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
									activity.getContentResolver()
											.insert(Telephony.Sms.CONTENT_URI, arr[j]);
								}
							} catch (Exception e1) {
								e1.getStackTrace();
							} finally {
								listener.onProgress(entities.size(), 1);
							}
						}
					}
				}));
			}
		} else {
			listener.onProgress(0, 0);
		}
		// Accepts no new tasks but lets queued batches finish; onAction returns before the inserts
		// complete.
		executor.shutdown();
	}
}
