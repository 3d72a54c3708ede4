package app.hotspot.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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
        AppHelper.installApk(activity, apkFile.getAbsolutePath());
    }

    @Override
    public void onStart() {
        LinearLayout linearLayout = (LinearLayout) activity.updateDialog.findViewById(R.id.lin_update);
        LinearLayout linLayout = (LinearLayout) activity.updateDialog.findViewById(R.id.lin_progress);
        linearLayout.setVisibility(View.GONE);
        linLayout.setVisibility(View.VISIBLE);
        activity.mProgressBar = (ProgressBar) activity.updateDialog.findViewById(R.id.progress);
        activity.messageView = (TextView) activity.updateDialog.findViewById(R.id.tv_progress);
        activity.summaryView = (TextView) activity.updateDialog.findViewById(R.id.btn_install);
        activity.startDownload();
    }

    @Override
    public void onStop() {
        activity.updateDialog.dismiss();
    }
}
