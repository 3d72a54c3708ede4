package app.receive;

// 每秒检查一次连接状态，刷新接收速度和进度（FileReceiver 的 ProgressTask）
public class PollingTask implements Runnable {
    public final FileReceiver receiver;

    public PollingTask(FileReceiver receiver) {
        this.receiver = receiver;
    }

    /**
     * Runs on the main looper through FileReceiver.mHandler and reposts itself every 1000 ms until
     * the receiver is cancelled. The byte delta between two ticks is reported as the speed through
     * onSpeedChanged; lastBytes holds the byte total at the last tick and stalledTicks counts
     * consecutive ticks without progress.
     */
    @Override
    public void run() {
        if (receiver.socket != null && receiver.socket.isConnected()) {
            if (receiver.totalReceivedBytes != receiver.lastBytes) {
                receiver.stalledTicks = 0;
                long receivedSinceLast = receiver.totalReceivedBytes - receiver.lastBytes;
                if (receiver.listener != null) {
                    receiver.listener.onSpeedChanged(receivedSinceLast);
                }
                receiver.lastBytes = receiver.totalReceivedBytes;
            } else {
                // The sixth stalled tick is the first to show speed 0, as in ProgressTask.
                receiver.stalledTicks++;
                if (receiver.stalledTicks > 5 && receiver.listener != null) {
                    receiver.listener.onSpeedChanged(0L);
                }
            }
            if (receiver.listener != null) {
                receiver.listener.onProgress(receiver.receivedCount, receiver.totalCount, receiver.currentFile,
                        receiver.totalReceivedBytes, receiver.totalSize, receiver.currentFileBytes, receiver.currentFileSize);
            }
        } else {
            // A missing or closed socket cancels receiving and reports state 4; no repost follows.
            receiver.cancelled = true;
            if (receiver.listener != null) {
                receiver.listener.onStatus(4);
            }
        }
        if (!receiver.cancelled) {
            receiver.mHandler.postDelayed(receiver.mRunnable, 1000L);
        }
    }
}
