/*
 * Consumer for a permission request result. When permission is granted, it records an analytics
 * event and opens the scan screen. Otherwise it shows a dialog whose callback opens the app's
 * permission settings.
 */
package app.hotspot.listeners;

import android.content.Intent;

import com.weltavel.evdavik.activity.KCScanActivity;
import com.weltavel.evdavik.activity.KCStartUsingHotspotActivity;
import com.halo.huanji.R;
import com.umeng.analytics.MobclickAgent;

import app.hotspot.core.AppHelper;
import config.AppConstants;
import ui.dialog.extra.SetManagerDialog;

import io.reactivex.functions.Consumer;

// 权限结果回调
public class PermissionCallback implements Consumer {
    public final KCStartUsingHotspotActivity owner;

    public PermissionCallback(KCStartUsingHotspotActivity activity) {
        this.owner = activity;
    }

    @Override
    public void accept(Object isGranted) {
        // The value is cast to Boolean, so any other type throws ClassCastException, and null
        // fails with NullPointerException on unboxing.
        if ((Boolean) isGranted) {
            MobclickAgent.onEvent(owner, AppConstants.oldPhoneType);
            owner.startActivity(new Intent(owner, KCScanActivity.class));
        } else {
            SetManagerDialog dialog = new SetManagerDialog(owner, R.style.dialog);
            dialog.callback = () -> AppHelper.openPermissionSettings(owner); // 绑定设置回调
            dialog.show();
        }
    }
}
