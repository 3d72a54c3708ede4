/*
 * Sorts the Wi-Fi broadcasts by action and forwards each one to an empty hook that subclasses
 * override. A network state change always calls onNetworkStateChanged first, then onWifiConnected
 * or onWifiDisconnected depending on the NetworkInfo extra. Scan results and the current SSID are
 * read from WifiManager when the broadcast arrives.
 */
package com.weltavel.evdavik.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Dispatches the Wi-Fi broadcasts a screen registers it for to the hooks its subclasses override.
 * The SSID handed to onWifiConnected has no quotes.
 */
public class WifiBroadcaseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Fetched again for every broadcast, through the application context.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String action = intent.getAction();
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            onWifiStateChanged();
        } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
            // Passes the list WifiManager holds at this moment.
            onScanResultsAvailable(wifiManager.getScanResults());
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            onNetworkStateChanged();
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // Other states, such as connecting, call neither hook; a missing extra calls neither
            // as well.
            if (info != null && info.isConnected()) {
                // getSSID returns the name in quotes, for example "\"HomeNet\"", which becomes
                // HomeNet.
                onWifiConnected(wifiManager.getConnectionInfo().getSSID().replace("\"", ""));
            } else if (info != null && info.getState() == NetworkInfo.State.DISCONNECTED) {
                onWifiDisconnected();
            }
        } else if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(action)) {
            // The same action as in HotSpotBroadcaseReceiver, but no state is read here.
            onWifiApStateChanged();
        }
    }

    public void onWifiConnected(String ssid) {
    }

    public void onWifiDisconnected() {
    }

    public void onWifiStateChanged() {
    }

    public void onScanResultsAvailable(List<ScanResult> results) {
    }

    public void onNetworkStateChanged() {
    }

    public void onWifiApStateChanged() {
    }
}
