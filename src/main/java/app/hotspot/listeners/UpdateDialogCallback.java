package app.hotspot.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weltavel.evdavik.activity.SettingActivity;
import com.halo.huanji.R;

import app.util.device.AppHelper;
import callback.ControlCallback;

import java.io.File;

public class UpdateDialogCallback implements ControlCallback {
    private final SettingActivity activity;

    public UpdateDialogCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        SettingActivity.getUpdateDialog(activity).dismiss();
        File apkFile = AppHelper.getApkFile(SettingActivity.getDownloadUrl(activity));
        AppHelper.installApk(activity, apkFile.getAbsolutePath());
    }

    @Override
    public void onStart() {
        LinearLayout linearLayout = (LinearLayout) SettingActivity.getUpdateDialog(activity).findViewById(R.id.lin_update);
        LinearLayout linLayout = (LinearLayout) SettingActivity.getUpdateDialog(activity).findViewById(R.id.lin_progress);
        linearLayout.setVisibility(View.GONE);
        linLayout.setVisibility(View.VISIBLE);
        activity.mProgressBar = (ProgressBar) SettingActivity.getUpdateDialog(activity).findViewById(R.id.progress);
        activity.messageView = (TextView) SettingActivity.getUpdateDialog(activity).findViewById(R.id.tv_progress);
        activity.summaryView = (TextView) SettingActivity.getUpdateDialog(activity).findViewById(R.id.btn_install);
        SettingActivity.startDownloadService(activity);
    }

    @Override
    public void onStop() {
        SettingActivity.getUpdateDialog(activity).dismiss();
    }
}
