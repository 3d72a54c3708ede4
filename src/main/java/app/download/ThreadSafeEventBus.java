/*
 * Posts code and payload pairs as SimpleEvent objects to a serialized PublishProcessor;
 * subscribers get only events posted after they subscribe.
 */
package app.download;

import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

public class ThreadSafeEventBus {

	public final FlowableProcessor<Object> subject;

	public ThreadSafeEventBus(SchedulerConfig config) {
		// A PublishProcessor made safe for posts from several threads.
		subject = PublishProcessor.create().toSerialized();
	}

	public void postEvent(int code, Object mObject) {
		SimpleEvent event = new SimpleEvent(code, mObject);
		subject.onNext(event);
	}

	/**
	 * ThreadSafeEventBus InstanceHolder
	 *
	 */
	public static class InstanceHolder {
		/**
		 * Built once, on first use of the holder class, through JVM class initialization.
		 */
		public static final ThreadSafeEventBus DEFAULT_INSTANCE = new ThreadSafeEventBus(null);
	}

}
