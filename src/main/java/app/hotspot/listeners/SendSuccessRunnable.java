/*
 * Logs a successful file send under the KCClient tag, but only while the client activity is still
 * alive.
 */
package app.hotspot.listeners;

import app.download.DebugLog;

public class SendSuccessRunnable implements Runnable {
    private final ClientTransferListener listener;

    public SendSuccessRunnable(ClientTransferListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Without braces, only the single log statement depends on this check.
        if (listener.activity.isActivityAlive())
            DebugLog.printLog("KCClient", "文件发送成功");
    }
}
