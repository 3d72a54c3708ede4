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
    public void onSpeedUpdated(long position, long total, FileTransferBean fileInfo, long speed, long totalCount, long transferCount, long fileIndex) {
        activity.runOnUiThread(new ProgressUpdateRunnable(this, totalCount, speed));
    }

    @Override
    public void onFileListUpdated(ArrayList<FileTransferListBean> fileList) {
        activity.runOnUiThread(new FileListUpdateRunnable(this, fileList));
    }
}
