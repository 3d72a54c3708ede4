/*
 * Runs the home screen where the user picks the old or new phone role. On start, initData parses a
 * user id from DeviceUtils.getApkComment, saves it to FileLogger and to shared preferences, and
 * registers a receiver for package installs and removals. initServices shows the privacy dialog on
 * first run and otherwise asks for storage permission; once that is granted, the update check
 * runs, and UpdateCheckObserver and DownloadDialogCallback use the static helpers to set
 * downloadUrl and forceUpdate, show the update dialog and start DownloadService. The two buttons
 * request different permission sets before moving on, and event-bus messages with code 101 are run
 * on the UI thread through ProgressRunnable.
 */
package com.weltavel.evdavik.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.weltavel.evdavik.receiver.InstallAppReceiver;
import com.weltavel.evdavik.service.DownloadService;
import com.halo.huanji.R;
import com.umeng.analytics.MobclickAgent;

import app.hotspot.core.AppHelper;
import app.hotspot.listeners.DownloadDialogCallback;
import app.hotspot.listeners.LocationPermissionHandler;
import app.hotspot.listeners.ProgressRunnable;
import app.hotspot.listeners.SelectExitCallback;
import app.hotspot.listeners.UpdateCheckObserver;
import config.AppConstants;
import app.download.DeviceUtils;
import app.download.EventBus;
import app.download.EventMessage;
import app.download.FileLogger;
import app.download.ReportApi;
import app.download.UpdateDialog;
import ui.dialog.extra.PrivacyTipsDialog;
import ui.dialog.extra.SetManagerDialog;
import common.storage.AppPreferences;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

public class KCSelectActivity extends KCBaseActivity implements View.OnClickListener {
    public TextView oldButton, newButton;
    public UpdateDialog updateDialog;
    public boolean forceUpdate = false;
    public RxPermissions permissionRequest;
    public ProgressBar mProgressBar;
    public Disposable subscription;
    public TextView summaryView, messageView;
    public InstallAppReceiver installAppReceiver;
    public String downloadUrl;
    /**
     * Requested for the new-phone role. It covers the data kinds the transfer touches (storage,
     * contacts, SMS, call log, calendar, phone state) plus the Wi-Fi, location and camera
     * permissions.
     */
    public final static String[] allPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_SMS,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_PHONE_STATE};
    /**
     * The old-phone role needs only location, to read Wi-Fi scan results, and the camera, to scan.
     */
    public final static String[] hotspotPermissions = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA};

    @Override
    public int getLayoutId() {
        return R.layout.activity_kc_select;
    }

    @Override
    public void initData() {
        try {
            // An empty or missing comment leaves the stored user id as it was, and an IOException
            // is only printed.
            String info = DeviceUtils.getApkComment(this);
            if (!TextUtils.isEmpty(info)) {
                int userCode = DeviceUtils.parseUserId(info);
                FileLogger.saveUserId(userCode);
                SharedPreferences.Editor edit = getSharedPreferences("userIdModel", Context.MODE_PRIVATE).edit();
                edit.putInt("userId", userCode);
                edit.apply();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The null check keeps the receiver from being registered twice if initData runs again on
        // the same instance.
        if (installAppReceiver == null) {
            installAppReceiver = new InstallAppReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Package broadcasts carry a package: URI, so without this data scheme the filter
            // would match none of them.
            filter.addDataScheme("package");
            registerReceiver(installAppReceiver, filter);
        }
    }

    @Override
    public void bindListeners() {
        oldButton.setOnClickListener(this);
        newButton.setOnClickListener(this);
    }

    @Override
    public void initView() {
        AppHelper.setStatusBarTint(this);
        oldButton = findViewById(R.id.kc_but_old);
        newButton = findViewById(R.id.kc_but_new);
        TextView titleView = findViewById(R.id.tv_titleBar_title);
        ImageView barLeft = findViewById(R.id.iv_titleBar_left);
        barLeft.setVisibility(View.GONE);
        titleView.setText(R.string.app_name);
        ImageView iv_download = findViewById(R.id.img_download);
        iv_download.setVisibility(View.VISIBLE);
        iv_download.setOnClickListener(v -> {
            startActivity(new Intent(KCSelectActivity.this, SettingActivity.class));
        });
        TextView tvUse = findViewById(R.id.tv_use);
        tvUse.setOnClickListener(v -> {
            MobclickAgent.onEvent(KCSelectActivity.this, AppConstants.courseTag);
            startActivity(new Intent(KCSelectActivity.this, ImageShowActivity.class));
        });
        tvUse.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvUse.getPaint().setAntiAlias(true);
    }

    @Override
    public void initServices() {
        AppPreferences instance = AppPreferences.getInstance();
        // The firstShow flag defaults to true, so the privacy dialog appears until something
        // stores false; SelectExitCallback handles what the dialog reports.
        if (instance.preferences.getBoolean("firstShow", true)) {
            PrivacyTipsDialog tipsDialog = new PrivacyTipsDialog(KCSelectActivity.this, R.style.dialog);
            tipsDialog.callback = new SelectExitCallback(this);
            tipsDialog.show();
        } else {
            requestStoragePermission();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kc_but_old:// 老机
                // LocationPermissionHandler gets the combined grant result and decides where to go
                // next.
                subscription = permissionRequest.request(hotspotPermissions)
                        .subscribe(new LocationPermissionHandler(this));
                break;
            case R.id.kc_but_new:// 新机
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // permissionRequest is only created in requestStoragePermission, so it
                        // stays null if that has not run yet; the resulting exception is caught
                        // and printed below.
                        DeviceUtils.prepareAppPermissions(KCSelectActivity.this, getPackageName());
                        //权限操作
                        subscription = permissionRequest.request(allPermissions)
                                .subscribe(granted -> {
                                    if (granted) {
                                        //判断GPS是否打开
                                        boolean enabled = false;
                                        if (Build.VERSION.SDK_INT >= 19) {
                                            try {
                                                // Location counts as on for any mode other than off.
                                                // A missing setting leaves enabled false, so the
                                                // user is sent to location settings.
                                                enabled = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF;
                                            } catch (Settings.SettingNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            enabled = !TextUtils.isEmpty(Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED));
                                        }
                                        // Wi-Fi scanning needs location to be on, so without it
                                        // the user goes to location settings instead of the
                                        // hotspot screen.
                                        if (enabled) {
                                            MobclickAgent.onEvent(KCSelectActivity.this, AppConstants.huanjiTag);
                                            startActivity(new Intent(KCSelectActivity.this, KCStartUsingHotspotActivity.class));
                                        } else {
                                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                        }

                                    } else {
                                        // Shown if any permission in the set is denied; its
                                        // callback opens this app's permission settings.
                                        SetManagerDialog dialog = new SetManagerDialog(KCSelectActivity.this, R.style.dialog);
                                        dialog.callback = () -> AppHelper.openPermissionSettings(this);
                                        dialog.show();
                                    }
                                });
                    } else {
                        MobclickAgent.onEvent(KCSelectActivity.this, AppConstants.newPhoneType);
                        startActivity(new Intent(this, KCStartUsingHotspotActivity.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public final void requestStoragePermission() {
        // A new RxPermissions instance is created on each call, and onClick reuses the latest one.
        permissionRequest = new RxPermissions(this);
        subscription = permissionRequest.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {
                FileLogger.appendLog("");
                // The update check runs on the IO scheduler and UpdateCheckObserver receives the
                // result on the main thread. It starts only after storage access is granted,
                // presumably because an update download needs storage.
                ReportApi api = AppHelper.createRetrofit(KCSelectActivity.this, AppConstants.cmsApiUrl).create(ReportApi.class);
                api.fetchDatabase()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new UpdateCheckObserver(this));
                Toast.makeText(this, "授权权限成功", Toast.LENGTH_LONG).show();
            } else {
                SetManagerDialog dialog = new SetManagerDialog(this, R.style.dialog);
                dialog.callback = () -> AppHelper.openPermissionSettings(this);
                dialog.show();
            }
        });
    }

    public final void showUpdateDialog(String mMessage) {
        // A new dialog is built each time, and it reads the forceUpdate value that is current when
        // it is shown.
        updateDialog = new UpdateDialog(this, R.style.dialog);
        updateDialog.forceUpdate = forceUpdate;
        updateDialog.mMessage = mMessage;
        updateDialog.listener = new DownloadDialogCallback(this);
        updateDialog.show();
    }

    public final void startDownloadService() {
        Intent intent = new Intent(this, DownloadService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // DownloadService receives the URL and force flag set on this activity through
        // setDownloadUrl and setForceUpdate.
        intent.putExtra("downloadUrl", downloadUrl);
        intent.putExtra("isForce", forceUpdate);
        startService(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.dispose();
        }
        if (eventSubscription != null) {
            eventSubscription.dispose();
        }
        // The field is set to null after unregistering, so a second pass does not unregister it
        // again.
        if (installAppReceiver != null) {
            unregisterReceiver(installAppReceiver);
            installAppReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tries to turn Wi-Fi on each time the screen resumes; the result of openWifi is ignored.
        if (!AppHelper.isWifiEnabled(this)) {
            AppHelper.openWifi(this);
        }
    }

    public static void callRequestStoragePermission(KCSelectActivity activity) {
        activity.requestStoragePermission();
    }

    public static String getDownloadUrl(KCSelectActivity activity) {
        return activity.downloadUrl;
    }

    public static UpdateDialog getUpdateDialog(KCSelectActivity activity) {
        return activity.updateDialog;
    }

    public static void callStartDownloadService(KCSelectActivity activity) {
        activity.startDownloadService();
    }

    public static boolean setForceUpdate(KCSelectActivity activity, boolean forceUpdate) {
        activity.forceUpdate = forceUpdate;
        return forceUpdate;
    }

    public static void callShowUpdateDialog(KCSelectActivity activity, String message) {
        activity.showUpdateDialog(message);
    }

    public static String setDownloadUrl(KCSelectActivity activity, String downloadUrl) {
        activity.downloadUrl = downloadUrl;
        return downloadUrl;
    }

    /**
     * Subscribed when the object is constructed and disposed in onDestroy. The bus may post from
     * any thread, so progress updates are moved to the UI thread before views are touched; other
     * message codes are ignored.
     */
    public final Disposable eventSubscription = EventBus.INSTANCE.subject
            .ofType(EventMessage.class).subscribe(msg -> {
                if (msg.code == 101) {
                    runOnUiThread(new ProgressRunnable(this, msg));
                }
            });


}
