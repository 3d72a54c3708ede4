/*
 * Handles the WiFi permission result for the scan screen. When granted, it shows the loading
 * dialog and starts the hotspot subscription with the result string; when denied, it shows a toast
 * asking for the permission.
 */
package app.hotspot.listeners;

import android.widget.Toast;

import com.weltavel.evdavik.activity.KCScanActivity;

import io.reactivex.functions.Consumer;

public class WifiPermissionConsumer implements Consumer {

    private final KCScanActivity activity;
    private final String result;

    public WifiPermissionConsumer(KCScanActivity activity, String result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void accept(Object o) {
        Boolean granted = (Boolean) o;
        if (granted) {
            KCScanActivity.showLoadingDialog(activity);
            KCScanActivity.callStartHotspotSubscription(activity, result);
        } else {
            Toast.makeText(activity, "请打开wifi连接权限", Toast.LENGTH_SHORT).show();
        }
    }
}
