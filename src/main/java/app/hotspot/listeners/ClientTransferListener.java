/*
 * Gets per-file progress reports from FileSenderService and hands them to the UI thread as a
 * TransferStatsLogTask. The client activity is kept public so the send-result runnables can check
 * that it is still alive.
 */
package app.hotspot.listeners;

import com.weltavel.evdavik.activity.KCClientActivity;
import com.weltavel.evdavik.bean.FileTransferBean;
import com.weltavel.evdavik.service.FileSenderService;

public class ClientTransferListener implements FileSenderService.TransferListener {
    public final KCClientActivity activity;

    public ClientTransferListener(KCClientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTransferProgress(FileTransferBean fileTransferBean, long usedSeconds, int progress, double kbps, long remainSeconds, double avgKbps, long avgRemainSeconds) {
        // The task's constructor takes progress before usedSeconds, which is not the order of the
        // callback parameters. Keep that order if either signature changes.
        activity.runOnUiThread(new TransferStatsLogTask(this, fileTransferBean, progress, usedSeconds, kbps, remainSeconds, avgKbps, avgRemainSeconds));
    }
}
