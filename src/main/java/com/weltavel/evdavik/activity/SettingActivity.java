/*
 * Runs the settings screen. Its rows open the replace-scan, app-install, download-settings and
 * about screens, and one row checks for a new version. Each row records an analytics event before
 * acting. The version check fetches data on an IO thread and gives the result to
 * VersionCheckCallback on the main thread. An event-bus subscription, created with the activity
 * and disposed in onDestroy, passes download progress messages to the UI thread.
 */
package com.weltavel.evdavik.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weltavel.evdavik.service.DownloadService;
import com.weltavel.evdavik.widgets.MyEnterLayout;
import com.halo.huanji.R;
import com.umeng.analytics.MobclickAgent;

import app.hotspot.core.AppHelper;
import app.hotspot.listeners.DownloadProgressRunnable;
import app.hotspot.listeners.VersionCheckCallback;
import app.hotspot.listeners.UpdateDialogCallback;
import config.AppConstants;
import app.download.ReportApi;
import app.download.EventBus;
import app.download.EventMessage;
import app.download.UpdateDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SettingActivity extends KCBaseActivity {

    public TextView summaryView;
    public TextView messageView;
    public MyEnterLayout checkUpdateLayout;
    public ProgressBar mProgressBar;
    public MyEnterLayout download;
    public MyEnterLayout manager;
    public MyEnterLayout aboutLayout;
    public MyEnterLayout downloadScanLayout;


    public String downloadUrl;
    public UpdateDialog updateDialog;
    public boolean forceUpdate;
    /**
     * The subscription starts when the activity object is constructed, before onCreate. Only
     * messages with code 101 are handled, and each one is posted to the UI thread as a
     * DownloadProgressRunnable.
     */
    public final Disposable eventSubscription = EventBus.INSTANCE.subject.ofType(EventMessage.class)
            .subscribe(message -> {
                if (message.code == 101) {
                    runOnUiThread(new DownloadProgressRunnable(this, message));
                }
            });

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        AppHelper.setStatusBarTint(this);
        TextView title = findViewById(R.id.tv_titleBar_title);
        ImageView iv_back = findViewById(R.id.iv_titleBar_left);
        title.setText("设置");
        downloadScanLayout = findViewById(R.id.download_scan_layout);
        download = findViewById(R.id.download_manager_layout);
        manager = findViewById(R.id.download_set_layout);
        checkUpdateLayout = findViewById(R.id.check_update_layout);
        aboutLayout = findViewById(R.id.about_layout);

        downloadScanLayout.setTitle(getResources().getString(R.string.download_scan_title_ex));
        downloadScanLayout.setImageDrawable(getResources().getDrawable(R.drawable.replace));

        download.setTitle(getResources().getString(R.string.download_manager_title_ex));
        download.setImageDrawable(getResources().getDrawable(R.drawable.downmanager));
        manager.setTitle(getResources().getString(R.string.download_manager_title));
        manager.setImageDrawable(getResources().getDrawable(R.drawable.downsetting));
        checkUpdateLayout.setTitle(getResources().getString(R.string.checkupdate));
        checkUpdateLayout.setImageDrawable(getResources().getDrawable(R.drawable.checkversion));

        aboutLayout.setTitle(getResources().getString(R.string.about_title));
        aboutLayout.setImageDrawable(getResources().getDrawable(R.drawable.aboutmy));

        iv_back.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void initServices() {

    }

    /**
     * A new dialog is built on each call, using the current forceUpdate value. Its button actions
     * go to UpdateDialogCallback.
     */
    public final void showUpdateDialog(String mMessage) {
        updateDialog = new UpdateDialog(SettingActivity.this, R.style.dialog);
        updateDialog.forceUpdate = forceUpdate;
        updateDialog.mMessage = mMessage;
        updateDialog.listener = new UpdateDialogCallback(this);
        updateDialog.show();
    }

    /**
     * The service receives the current downloadUrl and forceUpdate values, so they must be set
     * before this is called. A null url is passed as it is.
     */
    public final void startDownload() {
        Intent intent = new Intent(SettingActivity.this, DownloadService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("downloadUrl", downloadUrl);
        intent.putExtra("isForce", forceUpdate);
        startService(intent);
    }

    @Override
    public void bindListeners() {
        downloadScanLayout.setOnClickListener(v -> {
            MobclickAgent.onEvent(this, AppConstants.downReplaceTag);

            startActivity(new Intent(this, DownScanActivity.class));
        });

        download.setOnClickListener(v -> {
            MobclickAgent.onEvent(this, AppConstants.apkInstallTag);

            startActivity(new Intent(this, DownBussionAppActivity.class));
        });

        manager.setOnClickListener(v -> {
            MobclickAgent.onEvent(this, AppConstants.downSettingTag);

            startActivity(new Intent(this, DownLoadManagerActivity.class));
        });

        checkUpdateLayout.setOnClickListener(v -> {
            MobclickAgent.onEvent(this, AppConstants.checkUpdateTag);

            // A Retrofit client is built on each click. The request runs on the IO scheduler, and
            // its result is handled on the main thread.
            ReportApi api = AppHelper.createRetrofit(SettingActivity.this, AppConstants.cmsApiUrl)
                    .create(ReportApi.class);
            api.fetchDatabase()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new VersionCheckCallback(this));
        });
        aboutLayout.setOnClickListener(v -> {
            MobclickAgent.onEvent(this, AppConstants.aboutTag);

            startActivity(new Intent(SettingActivity.this, AboutActivity.class));
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消接收事件
        if (eventSubscription != null) {
            eventSubscription.dispose();
        }
    }


}
