/*
 * UI-thread task that shows a transfer speed on the server screen by formatting the byte count
 * with AppHelper.formatSize and appending "/s".
 */
package app.hotspot.listeners;

import com.weltavel.evdavik.activity.KCServerActivity;

import app.hotspot.core.AppHelper;

public class ServerSpeedUpdater implements Runnable {
    public final ServerTransferCallback transferCallback;
    /**
     * Bytes per second, captured when the task is created.
     */
    public final long speedBytes;
    
    public ServerSpeedUpdater(ServerTransferCallback transferCallback, long speedBytes) {
        this.transferCallback = transferCallback;
        this.speedBytes = speedBytes;
    }
    
    @Override
    public void run() {
        KCServerActivity.getSpeedTextView(transferCallback.serverThread.owner).setText(
                AppHelper.formatSize(speedBytes) + "/s");
    }
}
