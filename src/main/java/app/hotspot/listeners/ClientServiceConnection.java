/*
 * Ties the client activity to FileSenderService. On connect it saves the service and attaches the
 * activity's transfer callback. On disconnect it clears the service and binds again at once, so
 * the activity tries to stay bound for as long as it is alive.
 */
package app.hotspot.listeners;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.weltavel.evdavik.activity.KCClientActivity;
import com.weltavel.evdavik.service.FileSenderService;

public class ClientServiceConnection implements ServiceConnection {
    public final KCClientActivity activity;

    public ClientServiceConnection(KCClientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast only holds for a binder that FileSenderService returns in this process. Any
        // other IBinder throws ClassCastException here.
        FileSenderService.SenderBinder senderBinder = (FileSenderService.SenderBinder) iBinder;
        KCClientActivity.setSenderService(activity, senderBinder.getService());
        // This depends on the setSenderService call above. Swapping the two lines would read the
        // old, possibly null, service.
        KCClientActivity.getSenderService(activity).setTransferListener(KCClientActivity.getSenderCallback(activity));
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        KCClientActivity.setSenderService(activity, null);
        // It binds again with the activity's own stored connection, which is normally this same
        // object, so a later drop repeats the clear-and-rebind cycle.
        activity.bindToService(FileSenderService.class, KCClientActivity.getServiceConnection(activity));
    }
}
