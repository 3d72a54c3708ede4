package app.hotspot.listeners;

import android.view.View;
import android.widget.LinearLayout;

import com.weltavel.evdavik.activity.KCSelectActivity;
import com.halo.huanji.R;

import app.hotspot.core.AppHelper;

import callback.ControlCallback;

import java.io.File;

public class DownloadDialogCallback implements ControlCallback {

    public final KCSelectActivity activity;

    public DownloadDialogCallback(KCSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        KCSelectActivity.getUpdateDialog(activity).dismiss();
        File apkFile = AppHelper.getApkFile(KCSelectActivity.getDownloadUrl(activity));
        String apkPath = apkFile.getAbsolutePath();
        AppHelper.installApk(activity, apkPath);
    }

    @Override
    public void onStart() {
        LinearLayout linUpdate = KCSelectActivity.getUpdateDialog(activity).findViewById(R.id.lin_update);
        LinearLayout linProgress = KCSelectActivity.getUpdateDialog(activity).findViewById(R.id.lin_progress);

        linUpdate.setVisibility(View.GONE);
        linProgress.setVisibility(View.VISIBLE);

        activity.mProgressBar = KCSelectActivity.getUpdateDialog(activity).findViewById(R.id.progress);
        activity.messageView = KCSelectActivity.getUpdateDialog(activity).findViewById(R.id.tv_progress);
        activity.summaryView = KCSelectActivity.getUpdateDialog(activity).findViewById(R.id.btn_install);

        KCSelectActivity.callStartDownloadService(activity);
    }

    @Override
    public void onStop() {
        KCSelectActivity.getUpdateDialog(activity).dismiss();
    }
}
