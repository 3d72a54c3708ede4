/*
 * Binds the server screen to FileReceiverService. On connect it stores the service, registers the
 * activity's receiver callback and starts receiving if the service is not running. On disconnect
 * it drops the reference and binds again with the same connection.
 */
package app.hotspot.listeners;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.weltavel.evdavik.activity.KCServerActivity;
import com.weltavel.evdavik.service.FileReceiverService;

public class ServerServiceConnection implements ServiceConnection {
    public final KCServerActivity activity;
    
    public ServerServiceConnection(KCServerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder must be the service's FileReceiverBinder, or this cast throws.
        FileReceiverService.FileReceiverBinder binder = (FileReceiverService.FileReceiverBinder) service;
        KCServerActivity.setReceiverService(activity, binder.getService());
        KCServerActivity.getReceiverService(activity).addCallback(KCServerActivity.getReceiverCallback(activity));
        
        // Starting only when the service is not running avoids a second start after a rebind.
        if (!KCServerActivity.getReceiverService(activity).isRunning()) {
            FileReceiverService.startReceiveService(activity);
        }
    }
    
    @Override
    public void onServiceDisconnected(ComponentName name) {
        KCServerActivity.setReceiverService(activity, null);
        // Rebinding with the stored connection means onServiceConnected registers the callback
        // again when the service comes back.
        activity.bindToService(FileReceiverService.class, KCServerActivity.getServiceConnection(activity));
    }
}
