package app.download.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.List;

/**
 * The old phone's side of the hotspot: scans, joins the new phone's WPA2 network by SSID and
 * password, and tells whether it is on a given network.
 */
public class ClientHelper {

    public WifiManager wifiManager;

    public ClientHelper(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    public boolean isConnectedTo(String ssid) {
        WifiInfo info = wifiManager.getConnectionInfo();
        return info != null && info.getSSID() != null && info.getSSID().replace("\"", "").equals(ssid);
    }

    /**
     * Starts a scan and returns the results after it had a second to run.
     */
    public List<ScanResult> scanWifiList() throws InterruptedException {
        wifiManager.startScan();
        Thread.sleep(1000);
        return wifiManager.getScanResults();
    }

    /**
     * Joins ssid when the scan saw it (an empty password means an open network); false when it was
     * not seen or the system refused the network.
     */
    public boolean connectTo(String ssid, String password, List<ScanResult> scanResults) {
        boolean seen = false;
        if (scanResults != null) {
            for (ScanResult result : scanResults) {
                seen |= ssid.equals(result.SSID);
            }
        }
        if (!seen) {
            return false;
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (TextUtils.isEmpty(password)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        int networkId = wifiManager.addNetwork(config);
        return networkId != -1 && wifiManager.enableNetwork(networkId, true) && wifiManager.reconnect();
    }
}
