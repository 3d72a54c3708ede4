/*
 * Downloads a file to the path DownloadFileUtils derives from its URL, starting one FileDownloader
 * task per start intent with an UpdateDownloadListener given this service. On Android O and later,
 * onCreate also registers a low-importance notification channel under
 * AppConstants.UPDATE_CHANNEL_ID.
 */
package com.weltavel.evdavik.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.liulishuo.filedownloader.FileDownloader;

import app.lib.base.io.DownloadFileUtils;
import config.AppConstants;
import app.main.common.tasks.UpdateDownloadListener;

import java.io.File;

public class DownloadService extends Service {


    public DownloadService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Channels exist only from API 26; creating one with an ID that already exists updates it
        // rather than adding another, so repeating this on each create adds no duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(AppConstants.UPDATE_CHANNEL_ID, "应用更新",
                    NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("应用有新版本");
            channel.enableLights(true);
            channel.setShowBadge(true);
            manager.createNotificationChannel(channel);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // a restarted sticky service receives no intent
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String downloadUrl = intent.getStringExtra("downloadUrl");
        boolean force = intent.getBooleanExtra("isForce", false);
        File saveFile = DownloadFileUtils.getApkFile(downloadUrl);
        // setForceReDownload(true) fetches again even when a finished file already sits at the
        // path, and up to five automatic retries are made on failure.
        FileDownloader.getImpl().create(downloadUrl)
                .setPath(saveFile.getAbsolutePath())
                .setForceReDownload(true)
                .setAutoRetryTimes(5)
                .setListener(new UpdateDownloadListener(this))
                .start();
        return super.onStartCommand(intent, flags, startId);
    }
}
