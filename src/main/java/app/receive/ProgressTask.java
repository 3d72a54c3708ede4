package app.receive;

import app.hotspot.listeners.FileTransferCallback;
import app.hotspot.listeners.SpeedTextUpdater;

import com.weltavel.evdavik.bean.FileTransferBean;

// 每秒检查一次连接状态，刷新传输速度和进度
public class ProgressTask implements Runnable {
    public final FileSender this$0;

    public ProgressTask(FileSender sender) {
        this.this$0 = sender;
    }

    /**
     * Runs on the main looper through FileSender.mHandler and reposts itself every 1000 ms while
     * not paused, so the byte delta between two ticks is roughly bytes per second.
     */
    @Override
    public void run() {
        if (FileSender.getSocket(this.this$0) != null && FileSender.getSocket(this.this$0).isConnected()) {
            FileSender.setPaused(this.this$0, false);
            if (FileSender.getTotalSent(this.this$0) != FileSender.getLastBytes(this.this$0)) {
                FileSender.setRetryCount(this.this$0, 0);
                // Bytes sent since the last tick. For example, totalSent 3,145,728 minus lastBytes
                // 2,097,152 gives a speed of 1,048,576.
                long sentSinceLast = FileSender.getTotalSent(this.this$0) - FileSender.getLastBytes(this.this$0);
                if (FileSender.getListener(this.this$0) != null) {
                    FileTransferCallback callback2 = (FileTransferCallback) FileSender.getListener(this.this$0);
                    callback2.activity.runOnUiThread(new SpeedTextUpdater(callback2, sentSinceLast));
                }
                FileSender.setLastBytes(this.this$0, FileSender.getTotalSent(this.this$0));
            } else {
                // retryCount counts consecutive ticks with no progress and is reset on any
                // progress. The sixth stalled tick (count 6 > 5) is the first to show speed 0;
                // until then the last speed stays on screen.
                FileSender.incrementRetryCount(this.this$0);
                if (FileSender.getRetryCount(this.this$0) > 5) {
                    if (FileSender.getListener(this.this$0) != null) {
                        FileTransferCallback callback3 = (FileTransferCallback) FileSender.getListener(this.this$0);
                        callback3.activity.runOnUiThread(new SpeedTextUpdater(callback3, 0L));
                    }
                }
            }
            if (FileSender.getListener(this.this$0) != null) {
                FileSender.SendListener callback4 = FileSender.getListener(this.this$0);
                long sentCount = FileSender.getSentCount(this.this$0);
                long totalCount = FileSender.getTotalCount(this.this$0);
                FileTransferBean currentFile = FileSender.getCurrentFile(this.this$0);
                long totalSent = FileSender.getTotalSent(this.this$0);
                long totalSize = FileSender.getTotalSize(this.this$0);
                long currentFileSent = FileSender.getCurrentFileSent(this.this$0);
                long currentFileSize = FileSender.getCurrentFileSize(this.this$0);
                FileTransferCallback callback2 = (FileTransferCallback) callback4;
                callback2.onSpeedUpdated(sentCount, totalCount, currentFile, totalSent, totalSize, currentFileSent, currentFileSize);
            }
        } else {
            // A missing or closed socket pauses the task and reports state 4. The repost below is
            // then skipped, so monitoring stops.
            FileSender.setPaused(this.this$0, true);
            if (FileSender.getListener(this.this$0) != null) {
                FileTransferCallback callback = (FileTransferCallback) FileSender.getListener(this.this$0);
                callback.onSendStatusChanged(4);
            }
        }
        if (!FileSender.isPaused(this.this$0)) {
            FileSender.getHandler(this.this$0).postDelayed(FileSender.getRunnable(this.this$0), 1000L);
        }
    }
}
