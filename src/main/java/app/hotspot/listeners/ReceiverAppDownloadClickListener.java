/*
 * Starts the app download screen from the receiver, after a chain of checks. If Wi-Fi is off, it
 * turns Wi-Fi on and asks the user to try again. If the receiver is not yet connected, it shows a
 * wait message. Otherwise it sends the user to the overlay permission page or the usage access
 * page when those are missing. Only when both are in place does it open DownBussionAppActivity
 * with the recovered data. Each redirect returns at once, so the user has to tap again after
 * granting a permission.
 */
package app.hotspot.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.weltavel.evdavik.activity.DownBussionAppActivity;
import com.weltavel.evdavik.activity.KCFileListReceiverActivity;

import app.hotspot.core.AppHelper;

public class ReceiverAppDownloadClickListener implements View.OnClickListener {
    private final KCFileListReceiverActivity activity;

    public ReceiverAppDownloadClickListener(KCFileListReceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        //-----------------------------------当前处于热点状态,提示关闭热点-------------------------=========
        if (!AppHelper.isWifiEnabled(activity)) {
            // Wi-Fi is only requested here. The click still returns, so the next tap re-checks the
            // state.
            AppHelper.openWifi(activity);
            Toast.makeText(activity, "请先关闭热点打开wifi再进行app下载", Toast.LENGTH_LONG).show();
            return;
        }

        // The connected flag is read from the receiver activity, not from the system.
        if (KCFileListReceiverActivity.isConnected(activity)) {
            //-----------------------------------开启悬浮窗权限-------------------------=========
            //android 6.0以上检测悬浮窗权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
                // The package: URI opens the overlay settings for this app only. The click ends
                // afterwards, and the check runs again on the next tap.
                Intent intent = new Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The redirect only happens when usage access is missing and a settings page for
                // it exists. On devices without that page the code goes on to the download screen.
                if (!AppHelper.isUsageStatsGranted(activity)
                        && AppHelper.hasUsageAccessSettings(activity)) {
                    //带package的跳转失败时，打开通用的使用情况访问设置页
                    try {
                        Intent intent = new Intent(
                                Settings.ACTION_USAGE_ACCESS_SETTINGS,
                                Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        // The fallback opens the generic usage access list and then shows the
                        // overlay from AppHelper over it. The shown path adds no overlay when the
                        // package URI works.
                        Intent intent = new Intent(
                                Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        activity.startActivity(intent);
                        AppHelper.showWindowOverlay(activity);
                    }
                    return;
                }

            }
            // The same recovered-data string is passed as an extra and saved below, so the
            // download screen and later launches see one value.
            Intent intent = new Intent(activity, DownBussionAppActivity.class);
            intent.putExtra("appStrList", KCFileListReceiverActivity.getRecoveredData(activity));
            activity.startActivity(intent);
            //======================保存一份appStr值
            SharedPreferences sharedPref = activity.getSharedPreferences("appStrSave", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            // apply writes to disk in the background. The in-memory value changes at once, but a
            // crash right afterwards can lose the write.
            editor.putString("appStr", KCFileListReceiverActivity.getRecoveredData(activity));
            editor.apply();
        } else {
            //提示wifi开启中，稍后再操作
            Toast.makeText(activity, "wifi开启中，请稍后进行操作", Toast.LENGTH_LONG).show();
        }
    }
}
