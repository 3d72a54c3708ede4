/*
 * Runs on the UI thread when HotspotSocketCallback reports a connected socket; if the
 * hotspot-connect screen is still on top, it shows a toast and opens KCFileListActivity.
 */
package app.hotspot.listeners;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.weltavel.evdavik.activity.KCConnectHotspotAcivity;
import com.weltavel.evdavik.activity.KCFileListActivity;

import app.download.ActivityStackManager;
import app.hotspot.core.AppHelper;

public class HotspotConnectedRunnable implements Runnable {

    private final HotspotSocketCallback callback;

    public HotspotConnectedRunnable(HotspotSocketCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Activity currentActivity = ActivityStackManager.getInstance().getTopActivity();
        if (currentActivity instanceof KCConnectHotspotAcivity) {
            Toast.makeText(callback.activity, "链接上了", Toast.LENGTH_SHORT).show();
            // Only the ssid extra is passed, taken from the current WiFi connection with its
            // surrounding quotes removed; unlike the scan path, no paw extra is set.
            callback.activity.startActivity(new Intent(callback.activity, KCFileListActivity.class)
                    .putExtra("ssid", AppHelper.wifiManager(callback.activity).getConnectionInfo().getSSID().replace("\"", "")));
        }
    }
}
