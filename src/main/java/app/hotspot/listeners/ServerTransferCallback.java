/*
 * Receive listener for the server thread's file receiver. Each callback is wrapped in an updater
 * runnable and run through the owning activity's runOnUiThread, so the updaters touch views on the
 * UI thread.
 */
package app.hotspot.listeners;

import com.weltavel.evdavik.activity.KCServerActivity;
import com.weltavel.evdavik.bean.FileTransferBean;
import com.weltavel.evdavik.bean.FileTransferListBean;

import app.receive.FileReceiver;

import java.util.List;

// 服务器端文件接收回调
public class ServerTransferCallback implements FileReceiver.ReceiveListener {
    public final KCServerActivity.ServerThread serverThread;

    public ServerTransferCallback(KCServerActivity.ServerThread thread) {
        this.serverThread = thread;
    }

    @Override
    public void onFileListChanged(List<FileTransferListBean> list) {
        serverThread.owner.runOnUiThread(new ServerClientListUpdater(this, list));
    }

    @Override
    public void onProgress(long receivedCount, long totalCount, FileTransferBean currentFile, long receivedBytes, long totalBytes, long currentFileBytes, long currentFileSize) {
        // Only the byte and file counts are forwarded; the current file and its own byte counts
        // are dropped.
        serverThread.owner.runOnUiThread(new ServerProgressUpdater(this, receivedBytes, totalBytes, receivedCount, totalCount));
    }

    /**
     * State changes are ignored.
     */
    @Override
    public void onStatus(int state) {
        // 空实现
    }

    @Override
    public void onSpeedChanged(long speed) {
        serverThread.owner.runOnUiThread(new ServerSpeedUpdater(this, speed));
    }
}
