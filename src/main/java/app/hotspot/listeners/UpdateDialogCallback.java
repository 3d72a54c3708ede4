/*
 * Handles the buttons of the update dialog on the settings screen. Start swaps the prompt for the
 * progress layout, binds the views that progress updates write to, and starts the download. Cancel
 * closes the dialog and installs the APK from downloadUrl. Stop only closes the dialog.
 * updateDialog must exist before any callback runs.
 */
package app.hotspot.listeners;

import android.view.View;
import android.widget.LinearLayout;

import com.weltavel.evdavik.activity.SettingActivity;
import com.halo.huanji.R;

import app.hotspot.core.AppHelper;
import callback.ControlCallback;

import java.io.File;

public class UpdateDialogCallback implements ControlCallback {
    private final SettingActivity activity;

    public UpdateDialogCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.updateDialog.dismiss();
        File apkFile = AppHelper.getApkFile(activity.downloadUrl);
        // Install uses the file path taken from downloadUrl. The shown code does not check whether
        // the file exists.
        AppHelper.installApk(activity, apkFile.getAbsolutePath());
    }

    @Override
    public void onStart() {
        LinearLayout linearLayout = activity.updateDialog.findViewById(R.id.lin_update);
        LinearLayout linLayout = activity.updateDialog.findViewById(R.id.lin_progress);
        linearLayout.setVisibility(View.GONE);
        linLayout.setVisibility(View.VISIBLE);
        // These three views are the ones DownloadProgressRunnable null-checks. They must be
        // assigned before startDownload, or early progress events would be dropped.
        activity.mProgressBar = activity.updateDialog.findViewById(R.id.progress);
        activity.messageView = activity.updateDialog.findViewById(R.id.tv_progress);
        activity.summaryView = activity.updateDialog.findViewById(R.id.btn_install);
        activity.startDownload();
    }

    @Override
    public void onStop() {
        // Stop only dismisses the dialog. No download is cancelled here.
        activity.updateDialog.dismiss();
    }
}
