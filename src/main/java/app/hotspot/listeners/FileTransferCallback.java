package app.hotspot.listeners;

import com.weltavel.evdavik.activity.KCFileListActivity;
import com.weltavel.evdavik.bean.FileTransferBean;
import com.weltavel.evdavik.bean.FileTransferListBean;

import app.receive.FileSender;

import java.util.ArrayList;

public class FileTransferCallback implements FileSender.SendListener {

    public final KCFileListActivity activity;

    public FileTransferCallback(KCFileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendStatusChanged(int status) {
        activity.runOnUiThread(new SendStatusRunnable(this, status));
    }

    @Override
    public void onSpeedUpdated(long sentCount, long totalCount, FileTransferBean currentFile, long totalSent, long totalSize, long currentFileSent, long currentFileSize) {
        activity.runOnUiThread(new ProgressUpdateRunnable(this, totalSize, totalSent));
    }

    @Override
    public void onFileListUpdated(ArrayList<FileTransferListBean> fileList) {
        activity.runOnUiThread(new FileListUpdateRunnable(this, fileList));
    }
}
