package app.download;

import f.a.h.c_2;

public class ThreadSafeEventBus {

	public final f.a.h.a_2<Object> subject;

	/**
	 * The config argument is never read.
	 */
	public ThreadSafeEventBus(SchedulerConfig config) {
		f.a.h.a_2<Object> serializedSubject = new f.a.h.b_2<>();
		// Wraps the subject in c_2 only if it is not already one, so it is never wrapped twice.
		subject = !(serializedSubject instanceof c_2) ? new c_2<>(serializedSubject) : serializedSubject;
	}

	public void postEvent(int code, Object mObject) {
		SimpleEvent event = new SimpleEvent(code, mObject);
		subject.x(event);
	}

	/**
	 * ThreadSafeEventBus InstanceHolder
	 *
	 */
	public static class InstanceHolder {
		public static final ThreadSafeEventBus DEFAULT_INSTANCE = new ThreadSafeEventBus(null);
	}

}
