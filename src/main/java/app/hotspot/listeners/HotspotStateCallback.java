/*
 * Observes a hotspot check stream for the receiver screen. The subscription is stored as the
 * activity's transfer task so the activity can dispose of it. Each emission shows whether the
 * device hotspot is on ("热点已开启") or off ("热点已关闭"). An error cancels through the activity and is
 * logged.
 */
package app.hotspot.listeners;

import android.util.Log;
import android.view.View;

import com.weltavel.evdavik.activity.KCFileListReceiverActivity;

import app.hotspot.core.AppHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class HotspotStateCallback implements Observer {
    private final KCFileListReceiverActivity activity;


    public HotspotStateCallback(KCFileListReceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        Log.e("fffff", "====onComplete====");
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // Storing the Disposable is the only handle the activity has for stopping this stream.
        KCFileListReceiverActivity.setTransferTask(activity, disposable);
    }

    @Override
    public void onError(Throwable throwable) {
        // cancel runs before the log line, so the activity reacts even if logging fails.
        activity.cancel();
        Log.e("fffff", "====onError====" + throwable.toString());
    }

    @Override
    public void onNext(Object obj) {
        KCFileListReceiverActivity.getConnectTime(activity).setVisibility(View.VISIBLE);
        // The emitted value is ignored. The status is read again from the system on every
        // emission.
        String hotspotStatus = AppHelper.isWifiApEnabled(activity) ? "热点已开启" : "热点已关闭";
        KCFileListReceiverActivity.getConnectTime(activity).setText(hotspotStatus);
    }
}
