/*
 * Acts for the BackgroundService passed to its constructor. Each broadcast first sets that
 * service's changed flag, then walks the saved Wi-Fi configurations of the application's
 * WifiManager.
 */
package app.download.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.weltavel.evdavik.utlis.wifitools.ReenableAllApsWhenNetworkStateChanged;

/**
 * The background service's receiver: on each network-state change it marks the change on the
 * service and enables every configured network again.
 */
public class WifiStateReceiver extends BroadcastReceiver {

    public final ReenableAllApsWhenNetworkStateChanged.BackgroundService service;

    public WifiStateReceiver(ReenableAllApsWhenNetworkStateChanged.BackgroundService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The flag is set before any WifiManager call, so it is set even if those calls throw.
        ReenableAllApsWhenNetworkStateChanged.BackgroundService.setWifiStateChanged(service, true);
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // When the saved-network list is null, no network is enabled.
        if (wifiManager.getConfiguredNetworks() != null) {
            for (WifiConfiguration config : wifiManager.getConfiguredNetworks()) {
                // Passing false for disableOthers enables each network without disabling the
                // others.
                wifiManager.enableNetwork(config.networkId, false);
            }
        }
    }
}
