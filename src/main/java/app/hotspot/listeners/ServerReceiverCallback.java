package app.hotspot.listeners;

import com.weltavel.evdavik.activity.KCServerActivity;
import com.weltavel.evdavik.service.FileReceiverService;

/**
 * FileReceiverService's callback: shows the file list, sizes, speed and progress on the activity
 * through ServerTransferCallback's updaters.
 */
public class ServerReceiverCallback extends ServerTransferCallback implements FileReceiverService.FileReceiverCallback {
    public ServerReceiverCallback(KCServerActivity activity) {
        super(new KCServerActivity.ServerThread(activity));
    }
    
}
