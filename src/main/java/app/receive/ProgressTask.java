/*
 * Once-a-second progress monitor that runs on FileSender's main-looper handler and touches the
 * sender's state only through its static accessors. While the socket is connected, it clears the
 * pause flag, turns the growth of totalSent since the last tick into a speed shown on the UI
 * thread, and pushes a full progress snapshot to the listener. When the socket is missing or not
 * connected, it pauses the sender, reports status 4 and stops rescheduling itself.
 */
package app.receive;

import app.hotspot.listeners.FileTransferCallback;
import app.hotspot.listeners.SpeedTextUpdater;

import com.weltavel.evdavik.bean.FileTransferBean;

// 每秒检查一次连接状态，刷新传输速度和进度
public class ProgressTask implements Runnable {
    public final FileSender sender;

    public ProgressTask(FileSender sender) {
        this.sender = sender;
    }

    @Override
    public void run() {
        if (FileSender.getSocket(this.sender) != null && FileSender.getSocket(this.sender).isConnected()) {
            // Clearing pause on a live socket lets the tick reschedule itself at the end of run().
            FileSender.setPaused(this.sender, false);
            if (FileSender.getTotalSent(this.sender) != FileSender.getLastBytes(this.sender)) {
                FileSender.setStalledTicks(this.sender, 0);
                // Bytes sent in the last second: totalSent 9,000 against lastBytes 5,000 gives
                // 4,000.
                long sentSinceLast = FileSender.getTotalSent(this.sender) - FileSender.getLastBytes(this.sender);
                if (FileSender.getListener(this.sender) != null) {
                    FileTransferCallback callback = (FileTransferCallback) FileSender.getListener(this.sender);
                    callback.activity.runOnUiThread(new SpeedTextUpdater(callback, sentSinceLast));
                }
                FileSender.setLastBytes(this.sender, FileSender.getTotalSent(this.sender));
            } else {
                // stalledTicks counts consecutive ticks with no progress and is reset on any
                // progress. The sixth stalled tick (count 6 > 5) is the first to show speed 0;
                // until then the last speed stays on screen.
                FileSender.incrementStalledTicks(this.sender);
                if (FileSender.getStalledTicks(this.sender) > 5) {
                    if (FileSender.getListener(this.sender) != null) {
                        FileTransferCallback callback = (FileTransferCallback) FileSender.getListener(this.sender);
                        callback.activity.runOnUiThread(new SpeedTextUpdater(callback, 0L));
                    }
                }
            }
            // The snapshot goes out on every connected tick, even one with no new bytes.
            if (FileSender.getListener(this.sender) != null) {
                FileSender.SendListener listener = FileSender.getListener(this.sender);
                long sentCount = FileSender.getSentCount(this.sender);
                long totalCount = FileSender.getTotalCount(this.sender);
                FileTransferBean currentFile = FileSender.getCurrentFile(this.sender);
                long totalSent = FileSender.getTotalSent(this.sender);
                long totalSize = FileSender.getTotalSize(this.sender);
                long currentFileSent = FileSender.getCurrentFileSent(this.sender);
                long currentFileSize = FileSender.getCurrentFileSize(this.sender);
                FileTransferCallback callback = (FileTransferCallback) listener;
                callback.onSpeedUpdated(sentCount, totalCount, currentFile, totalSent, totalSize, currentFileSent, currentFileSize);
            }
        } else {
            FileSender.setPaused(this.sender, true);
            if (FileSender.getListener(this.sender) != null) {
                FileTransferCallback callback = (FileTransferCallback) FileSender.getListener(this.sender);
                callback.onSendStatusChanged(4);
            }
        }
        if (!FileSender.isPaused(this.sender)) {
            // Reposts itself one second later; a pause set by the sender or by the else branch
            // above ends the cycle.
            FileSender.getHandler(this.sender).postDelayed(FileSender.getRunnable(this.sender), 1000L);
        }
    }
}
