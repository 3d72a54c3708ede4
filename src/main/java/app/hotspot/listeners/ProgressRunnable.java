/*
 * Applies a download progress event to the select screen's update views. On completion it either
 * enables the update button or installs the downloaded APK.
 */
package app.hotspot.listeners;

import android.widget.ProgressBar;

import com.weltavel.evdavik.activity.KCSelectActivity;
import com.halo.huanji.R;

import app.download.EventMessage;
import app.hotspot.core.AppHelper;

import java.io.File;

public class ProgressRunnable implements Runnable {

    private final KCSelectActivity activity;
    private final EventMessage event;

    public ProgressRunnable(KCSelectActivity activity, EventMessage event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        // mObject must be an Integer percent; for example, 57 sets the bar to 57 and the text to
        // "57%". If any of the three views is null, nothing happens, including the install.
        int progress = (Integer) event.mObject;
        ProgressBar mProgressBar = activity.mProgressBar;
        if (mProgressBar != null && activity.messageView != null && activity.summaryView != null) {
            mProgressBar.setProgress(progress);
            activity.messageView.setText(progress + "%");
            // Only exactly 100 counts as complete. While the update dialog is showing, the user
            // must tap the now-enabled button; otherwise the APK from the download URL is
            // installed at once.
            if (progress == 100) {
                if (KCSelectActivity.getUpdateDialog(activity) != null && KCSelectActivity.getUpdateDialog(activity).isShowing()) {
                    activity.summaryView.setEnabled(true);
                    activity.summaryView.setBackground(activity.getResources().getDrawable(R.drawable.bg_update_btn));
                } else {
                    File file = AppHelper.getApkFile(KCSelectActivity.getDownloadUrl(activity));
                    AppHelper.installApk(activity, file.getAbsolutePath());
                }
            }
        }
    }
}
