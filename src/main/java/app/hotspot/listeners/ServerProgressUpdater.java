/*
 * UI-thread task that writes one progress snapshot to the server screen: formatted byte sizes,
 * file counts and a percentage bar. All values are captured in its final fields when the task is
 * created.
 */
package app.hotspot.listeners;

import com.weltavel.evdavik.activity.KCServerActivity;

import app.hotspot.core.AppHelper;

public class ServerProgressUpdater implements Runnable {
    public final ServerTransferCallback transferCallback;
    public final long receivedBytes;
    public final long totalBytes;
    public final long receivedCount;
    public final long totalCount;
    
    public ServerProgressUpdater(ServerTransferCallback transferCallback, 
                               long receivedBytes, long totalBytes, 
                               long receivedCount, long totalCount) {
        this.transferCallback = transferCallback;
        this.receivedBytes = receivedBytes;
        this.totalBytes = totalBytes;
        this.receivedCount = receivedCount;
        this.totalCount = totalCount;
    }
    
    @Override
    public void run() {
        KCServerActivity.getSizeTextView(transferCallback.serverThread.owner).setText(
                AppHelper.formatSize(receivedBytes) + " / " + AppHelper.formatSize(totalBytes));
        // The file counts go into the IP view, e.g. "3 / 10".
        KCServerActivity.getIpTextView(transferCallback.serverThread.owner).setText(
                receivedCount + " / " + totalCount);
        
        // The percentage is truncated, not rounded: 512 of 2048 bytes gives 25 and 1023 of 1024
        // gives 99. If both values are 0, the float result is NaN, which the int cast turns into
        // 0.
        int progress = (int) ((receivedBytes / (float) totalBytes) * 100.0f);
        KCServerActivity.getProgressBar(transferCallback.serverThread.owner).setProgress(progress);
    }
}
