/*
 * Handles the permission result on the hotspot selection screen. When permission is granted, it
 * opens the hotspot start screen if location is on, or the system location settings if it is off.
 * When it is denied, it shows a dialog whose action opens the app's permission settings.
 */
package app.hotspot.listeners;

import android.content.Intent;
import android.provider.Settings;

import com.weltavel.evdavik.activity.KCSelectHotspotActivity;
import com.weltavel.evdavik.activity.KCStartUsingHotspotActivity;
import com.halo.huanji.R;
import com.umeng.analytics.MobclickAgent;

import app.hotspot.core.AppHelper;
import config.AppConstants;
import ui.dialog.extra.SetManagerDialog;

import io.reactivex.functions.Consumer;

public class HotspotPermissionConsumer implements Consumer {
    public final KCSelectHotspotActivity activity;
    
    public HotspotPermissionConsumer(KCSelectHotspotActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void accept(Object t) {
        Boolean aBoolean = (Boolean) t;
        if (aBoolean) {
            if (KCSelectHotspotActivity.isLocationEnabled(activity)) {
                // The analytics event is logged only on the path that actually starts the transfer
                // screen.
                MobclickAgent.onEvent(activity, AppConstants.huanjiTag);
                Intent intent = new Intent(activity, KCStartUsingHotspotActivity.class);
                activity.startActivity(intent);
            } else {
                // Nothing resumes automatically on return from settings; the user must trigger the
                // check again.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                activity.startActivity(intent);
            }
        } else {
            SetManagerDialog dialog = new SetManagerDialog(activity, R.style.dialog);
            // The callback is set before show so it is in place when the dialog is used.
            dialog.callback = () -> AppHelper.openPermissionSettings(activity);
            dialog.show();
        }
    }
}
