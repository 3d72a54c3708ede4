/*
 * Reacts to transfer events for the file list screen by their code: 1001 resumes a send that lost
 * its connection, 1004 reports a file parse error and 1002 reports a connection error. Any other
 * code is ignored.
 */
package app.hotspot.listeners;

import android.util.Log;

import com.weltavel.evdavik.activity.KCFileListActivity;
import com.weltavel.evdavik.bean.FileTransferListBean;

import app.download.SimpleEvent;
import app.receive.FileSender;

import io.reactivex.functions.Consumer;

public class FileTransferEventConsumer implements Consumer {
    public final KCFileListActivity activity;
    
    public FileTransferEventConsumer(KCFileListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void accept(Object t) {
        // Every item must be a SimpleEvent, or this cast throws.
        SimpleEvent event = (SimpleEvent) t;
        switch(event.code) {
            case 1001:
                // resume sending after a pause: recount progress and restart
                Log.e("pause", "=====isPause=====" + KCFileListActivity.isConnectionLost(activity));
                // Acts only while the connection-lost flag is set, and clears it first so a
                // repeated 1001 does not restart sending twice.
                if (KCFileListActivity.isConnectionLost(activity)) {
                    KCFileListActivity.setConnectionLost(activity, false);
                    FileSender fileSender = KCFileListActivity.getFileSender(activity);
                    // Progress is rebuilt from what the receiver already holds. totalSent becomes
                    // the sum of each entry's receiver-side size, e.g. entries at 300 and 200
                    // bytes give 500, and the current file restarts at 0.
                    fileSender.totalSent = 0L;
                    fileSender.currentFileSent = 0L;
                    
                    for (FileTransferListBean bean : fileSender.fileInfoList) {
                        fileSender.totalSent = bean.getListReceiverFileSize() + fileSender.totalSent;
                    }
                    
                    // When a listener is set, it sees the recomputed figures before sending
                    // restarts.
                    if (fileSender.listener != null) {
                        fileSender.listener.onSpeedUpdated(
                                fileSender.sentCount,
                                fileSender.totalCount,
                                fileSender.currentFile,
                                fileSender.totalSent,
                                fileSender.totalSize,
                                fileSender.currentFileSent,
                                fileSender.currentFileSize
                        );
                    }
                    KCFileListActivity.accessSendFiles(activity);
                }
                break;
            case 1004:
                String errorMsg = (String) event.mObject;
                Log.e("fffff", "=====文件解析错误====" + errorMsg);
                // This case and 1002 show their messages through runOnUiThread, while 1001 does
                // its work on whatever thread delivers the event.
                activity.runOnUiThread(new ParseErrorRunnable(this, errorMsg));
                break;
            case 1002:
                String connectError = (String) event.mObject;
                activity.runOnUiThread(new ErrorToastRunnable(this, connectError));
                // After the toast is posted, the dialog-dismissed flag is reset to false.
                KCFileListActivity.setDialogDismissed(activity, false);
                break;
        }
    }
}
