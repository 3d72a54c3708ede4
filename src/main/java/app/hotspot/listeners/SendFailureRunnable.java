/*
 * Logs a failed file send, with the exception message, but only while the client activity is still
 * alive.
 */
package app.hotspot.listeners;

import app.download.DebugLog;

public class SendFailureRunnable implements Runnable {
    private final ClientTransferListener listener;
    private final Exception error;

    public SendFailureRunnable(ClientTransferListener listener, Exception error) {
        this.listener = listener;
        this.error = error;

    }

    @Override
    public void run() {
        // The liveness check avoids work for a destroyed screen. When it fails, nothing is logged.
        if (listener.activity.isActivityAlive()) {
            DebugLog.printLog("KCClient", "文件发送失败");
            // getMessage may be null, and then the log reads "异常信息： null".
            DebugLog.printLog("KCClient", "异常信息： " + error.getMessage());
        }
    }
}
