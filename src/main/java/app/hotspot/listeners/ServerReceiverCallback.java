package app.hotspot.listeners;

import com.weltavel.evdavik.activity.KCServerActivity;
import com.weltavel.evdavik.service.FileReceiverService;

/**
 * Declares no methods of its own; the activity argument is ignored.
 */
public class ServerReceiverCallback implements FileReceiverService.FileReceiverCallback {
    public ServerReceiverCallback(KCServerActivity activity) {
    }
    
}
