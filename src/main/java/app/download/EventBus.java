/*
 * One PublishSubject, shared through INSTANCE. Each post wraps a code and payload in an
 * EventMessage, and postMessage always uses code 100. SocketManager also pushes raw Socket objects
 * here, so subscribers must check the type.
 */
package app.download;

import com.weltavel.evdavik.bean.DownInfo;

import io.reactivex.subjects.PublishSubject;

public class EventBus {

	public static final EventBus INSTANCE = new EventBus();
	public final PublishSubject<Object> subject = PublishSubject.create();

	public void postMessage(Object object) {
		EventMessage message = new EventMessage(100, object);
		subject.onNext(message);
	}

	public void postDownInfo(int code, DownInfo object) {
		EventMessage message = new EventMessage(code, object);
		subject.onNext(message);
	}
	public void postWithCode(int code, Object object) {
		EventMessage message = new EventMessage(code, object);
		subject.onNext(message);
	}

	public void postString(int code, String object) {
		EventMessage message = new EventMessage(code, object);
		subject.onNext(message);
	}

}
