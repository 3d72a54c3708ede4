/*
 * Shows download progress in the update dialog of the settings screen. At 100% it either enables
 * the install button, if the dialog is still open, or installs the APK at once. The progress value
 * arrives as an Integer inside an EventMessage.
 */
package app.hotspot.listeners;

import com.weltavel.evdavik.activity.SettingActivity;
import com.halo.huanji.R;

import app.download.EventMessage;
import app.hotspot.core.AppHelper;

import java.io.File;

public class DownloadProgressRunnable implements Runnable {
    private final SettingActivity activity;
    private final EventMessage progressEvent;

    public DownloadProgressRunnable(SettingActivity activity, EventMessage progressEvent) {
        this.activity = activity;
        this.progressEvent = progressEvent;
    }

    @Override
    public void run() {
        // mObject must be an Integer. Any other type throws ClassCastException, and null throws
        // NullPointerException while unboxing.
        int progress = (Integer) progressEvent.mObject;
        // The three views are only assigned when the dialog switches to its progress layout.
        // Before that, progress events are dropped here without any effect.
        if (activity.mProgressBar == null || activity.messageView == null || activity.summaryView == null) {
            return;
        }
        activity.mProgressBar.setProgress(progress);
        activity.messageView.setText(progress + "%");
        // Only exactly 100 counts as finished. A value that jumps past 100 would never enable
        // install or start it.
        if (progress == 100) {
            if (activity.updateDialog != null && activity.updateDialog.isShowing()) {
                activity.summaryView.setEnabled(true);
                activity.summaryView.setBackground(activity.getResources().getDrawable(R.drawable.bg_update_btn));
            } else {
                // The APK path comes from the download URL, so downloadUrl must still hold the URL
                // this download used.
                File apkFile = AppHelper.getApkFile(activity.downloadUrl);
                AppHelper.installApk(activity, apkFile.getAbsolutePath());
            }
        }
    }
}
