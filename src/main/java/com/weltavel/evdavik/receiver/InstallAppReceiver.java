/*
 * On each package install, posts the package name on EventBus and looks the app up in
 * StoreManager. Only when that lookup finds an AppBean does it collect user and device identifiers
 * and send an install report through Retrofit. The request runs on the io scheduler and its result
 * is handled on the main thread by InstallFailObserver. Package removals are only logged.
 */
package com.weltavel.evdavik.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.weltavel.evdavik.bean.AppBean;

import app.download.DeviceUtils;
import app.download.EventBus;
import app.download.InstallFailObserver;
import app.download.ReportApi;
import app.download.StoreManager;
import app.hotspot.core.AppHelper;
import config.AppConstants;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Posts the package name of each app the system installs on EventBus with code 105, which marks
 * the app's download done on the install screen, and reports the install of an app downloaded
 * from the store lists (one stored in store_db) to the store API.
 */
public class InstallAppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The data URI looks like "package:com.example.app", and its scheme-specific part is the
        // bare name "com.example.app". With no data the name is null, and it is still posted
        // below.
        String packageName = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            EventBus.INSTANCE.postString(105, packageName);
            // null means the package is not among the store apps, so nothing is reported.
            AppBean appBean = StoreManager.getInstance().findAppBean(packageName);
            if (appBean != null) {
                // A user id that was never saved is sent as 0; a missing modelTab is sent as "".
                int userId = context.getSharedPreferences("userIdModel", Context.MODE_PRIVATE).getInt("userId", 0);
                String osId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                // Only the first entry of the returned array is used.
                String imei = DeviceUtils.getImei(context)[0];
                String mneId = context.getSharedPreferences("model", Context.MODE_PRIVATE).getString("modelTab", "");
                // When the IMEI is empty, the Android ID is sent in its place, so osId can then
                // fill two arguments. The report carries the AppBean's business type.
                AppHelper.createRetrofit(context, AppConstants.appStoreApiUrl).create(ReportApi.class)
                        .reportInstall(userId, TextUtils.isEmpty(imei) ? osId : imei, osId, String.valueOf(Build.VERSION.SDK_INT),
                                packageName, Build.BRAND, Build.MODEL, mneId, DeviceUtils.getMacAddress(), appBean.getBusinessType())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new InstallFailObserver(context, packageName));
            }
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            // Removals trigger no event and no report.
            Log.d("InstallAppReceiver", "removed " + packageName);
        }
    }
}
