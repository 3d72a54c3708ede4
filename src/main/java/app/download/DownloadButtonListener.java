/*
 * Handles taps on a DownloadProgressButton for one DownloadTask, reading the task's context,
 * button and DownInfo directly. A download tap checks the network type first: no network or an
 * unknown one shows a toast, and Wi-Fi starts the download at once. Any other type asks for
 * confirmation before starting through the task. Pausing goes to the shared DownloadManager.
 */
package app.download;

import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.weltavel.evdavik.widgets.DownloadProgressButton;
import com.halo.huanji.R;

import app.hotspot.core.AppHelper;

public class DownloadButtonListener implements DownloadProgressButton.StateChangeListener {

    public final DownloadTask downloadTask;

    public DownloadButtonListener(DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    @Override
    public void onCompleteClick() {

    }

    @Override
    public void onDownloadClick() {
        //下载按钮点击
        NetworkType type = AppHelper.getNetworkType(downloadTask.mContext);
        if (type == NetworkType.NETWORK_NO) {
            Toast.makeText(downloadTask.mContext, "未查询到网络,请确认网络是否开启！", Toast.LENGTH_LONG).show();
        } else if (type == NetworkType.NETWORK_WIFI) {
            downloadTask.startDownload();
        } else {
            if (type == NetworkType.NETWORK_UNKNOWN) {
                Toast.makeText(downloadTask.mContext, "未查询到网络,请确认网络是否开启！", Toast.LENGTH_LONG).show();
            } else {
                // Puts the button in state 2, the same state bindDownInfo shows for a paused
                // download, while the dialog waits. The positive button calls onDialogConfirm,
                // which runs startDownload.
                downloadTask.progressButton.setState(2);
                AlertDialog.Builder builder = new AlertDialog.Builder(downloadTask.mContext, R.style.dialog);
                builder.setTitle("流量下载提醒");
                builder.setMessage("当前正在使用移动网络下载，请注意流量使用");
                builder.setPositiveButton("直接下载", (dialog, which) -> {
                    downloadTask.onDialogConfirm(dialog, which);
                });
                builder.setNegativeButton("等待wifi下载", DismissClickListener.INSTANCE);
                builder.show();
            }
        }
    }

    @Override
    public void onPauseClick() {
        // Pausing goes through the shared DownloadManager with this task's current DownInfo.
        DownloadManager.getInstance().pauseDownload(downloadTask.downInfo);
    }


}
