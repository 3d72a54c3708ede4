/*
 * Runnable that writes two fixed debug lines, about sending a file and computing its MD5, but only
 * while the listener's activity is still alive.
 */
package app.hotspot.listeners;

import app.download.DebugLog;

public class FileSendLogTask implements Runnable {
    public final ClientTransferListener listener;

    public FileSendLogTask(ClientTransferListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (this.listener.activity.isActivityAlive()) {
            DebugLog.printLog("KCClient", "发送文件");
            DebugLog.printLog("KCClient", "正在计算文件的MD5码");
        }
    }
}
