package app.main.common.tasks;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import app.download.EventBus;
import config.AppConstants;

/**
 * Follows the self-update APK download started by DownloadService. Progress goes out on the
 * EventBus as code 101 with an Integer percent, and on the "应用更新" notification channel. 100 is
 * posted on completion; the update screens (ProgressRunnable, DownloadProgressRunnable) then install
 * the APK or enable the install button of their update dialog.
 */
public class UpdateDownloadListener extends FileDownloadListener {
    public static final int NOTIFICATION_ID = 101;
    public final Service service;

    public UpdateDownloadListener(Service service) {
        this.service = service;
    }

    @Override
    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        showProgress(0);
    }

    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        int percent = totalBytes > 0 ? (int) (soFarBytes * 100L / totalBytes) : 0;
        // 100 is left to completed(), so it is posted once, after the file is whole.
        if (percent >= 100) {
            percent = 99;
        }
        showProgress(percent);
        EventBus.INSTANCE.postWithCode(101, percent);
    }

    @Override
    public void completed(BaseDownloadTask task) {
        cancelNotification();
        EventBus.INSTANCE.postWithCode(101, 100);
        service.stopSelf();
    }

    @Override
    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        cancelNotification();
    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
        Log.e("UpdateDownload", "====error====" + e);
        cancelNotification();
        service.stopSelf();
    }

    @Override
    public void warn(BaseDownloadTask task) {
        // The same url and path are already being downloaded; that task reports the progress.
    }

    public void showProgress(int percent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, AppConstants.UPDATE_CHANNEL_ID)
                .setSmallIcon(service.getApplicationInfo().icon)
                .setContentTitle("应用更新")
                .setContentText(percent + "%")
                .setProgress(100, percent, false)
                .setOnlyAlertOnce(true)
                .setOngoing(true);
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void cancelNotification() {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);
    }
}
