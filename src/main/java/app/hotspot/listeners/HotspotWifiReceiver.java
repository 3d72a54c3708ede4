/*
 * Reacts only to Wi-Fi connections on the hotspot connect screen. Any connection, whatever its
 * SSID, starts the activity's hotspot connect step. Disconnects, state changes and scan results
 * are ignored.
 */
package app.hotspot.listeners;

import android.net.wifi.ScanResult;

import com.weltavel.evdavik.activity.KCConnectHotspotAcivity;
import com.weltavel.evdavik.receiver.WifiBroadcaseReceiver;

import java.util.List;

public class HotspotWifiReceiver extends WifiBroadcaseReceiver {
    private final KCConnectHotspotAcivity activity;


    public HotspotWifiReceiver(KCConnectHotspotAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWifiConnected(String ssid) {
        // No SSID is checked here, so joining any network triggers the step. Any filtering must
        // happen inside the activity.
        KCConnectHotspotAcivity.triggerConnectHotspot(activity);
    }

    @Override
    public void onWifiDisconnected() {
    }

    @Override
    public void onWifiStateChanged() {
    }

    @Override
    public void onScanResultsAvailable(List<ScanResult> results) {
    }
}
