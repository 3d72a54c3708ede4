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
    public void onTransferProgress(FileTransferBean fileTransferBean, long currentSize, int current, double speed, long totalSize, double progress, long timeCost) {
        activity.runOnUiThread(new TransferStatsLogTask(this, fileTransferBean, current, currentSize, speed, totalSize, progress, timeCost));
    }
}
