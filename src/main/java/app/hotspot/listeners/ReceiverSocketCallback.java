/*
 * Observes the receiver's socket stream. It stores the subscription as the activity's send task
 * and hands each emitted Socket to the activity. Errors are only logged, and completion does
 * nothing.
 */
package app.hotspot.listeners;

import android.util.Log;

import com.weltavel.evdavik.activity.KCFileListReceiverActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.Socket;

public class ReceiverSocketCallback implements Observer {
    private final KCFileListReceiverActivity activity;


    public ReceiverSocketCallback(KCFileListReceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // The Disposable is kept so the activity can stop the socket stream from outside.
        KCFileListReceiverActivity.setTransferTaskSend(activity, disposable);
    }

    @Override
    public void onError(Throwable throwable) {
        Log.e("fffff", "====eroorrr====" + throwable.toString());
    }

    @Override
    public void onNext(Object obj) {
        // Every emitted item must be a Socket, or this cast throws ClassCastException inside
        // onNext.
        Socket socket = (Socket) obj;
        KCFileListReceiverActivity.accessHandleSocket(activity, socket);
    }
}
