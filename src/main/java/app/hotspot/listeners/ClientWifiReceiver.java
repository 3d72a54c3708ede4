/*
 * Watches Wi-Fi events for the client screen. Scan results are copied into the activity's shared
 * list. A change in Wi-Fi state starts a new scan. A disconnect clears the target SSID and the
 * list. When the device joins the SSID the activity is waiting for, the server IP is read from
 * DHCP and shown, the connected flag is set, and the IP is echoed two seconds later. The activity
 * keeps all this state; the receiver only reads and writes it through static accessors.
 */
package app.hotspot.listeners;

import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.widget.TextView;

import com.weltavel.evdavik.activity.KCClientActivity;
import com.weltavel.evdavik.receiver.WifiBroadcaseReceiver;

import app.download.wifi.ClientHelper;

import java.util.List;

public class ClientWifiReceiver extends WifiBroadcaseReceiver {
    public final KCClientActivity activity;


    public ClientWifiReceiver(KCClientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWifiConnected(String ssid) {
        // A connection only counts when its SSID matches the target stored in the activity. After
        // a disconnect the target is "", so later connections are ignored until a new target is
        // set.
        if (ssid.equals(KCClientActivity.getScanResult(activity))) {
            // The connected flag makes this block run once per connection, even if the connected
            // event comes more than once.
            if (!KCClientActivity.isConnected(activity)) {
                KCClientActivity.getMsgView(activity).setText("Wifi连接成功...");
                TextView ipv = KCClientActivity.getIpView(activity);
                String ip = "";
                // If getDhcpInfo returns null, reading serverAddress below throws inside the try.
                // The exception is swallowed and ip stays "".
                DhcpInfo d = KCClientActivity.getClientHelper(activity).wifiManager.getDhcpInfo();
                try {
                    int ipAddress = d.serverAddress;
                    ip = ((ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) + "."
                            + (ipAddress >> 24 & 0xFF));
                } catch (Exception e) {

                }
                StringBuilder stringBuilder = new StringBuilder("服务端ip:");
                stringBuilder.append(ip);
                ipv.setText(stringBuilder.toString());
                KCClientActivity.setConnected(activity, true);
                // new Handler() with no arguments uses the calling thread's Looper. The echo
                // therefore runs on that thread 2000 ms later, with the IP read here, which may be
                // "".
                new Handler().postDelayed(new ClientHotspotRunnable(this, ip), 2000L);
            }
        }
    }

    @Override
    public void onWifiDisconnected() {
        // This does not reset the connected flag. Only the target SSID and the cached scan list
        // are cleared.
        KCClientActivity.setScanResult(activity, "");
        KCClientActivity.getScanResults(activity).clear();
    }

    @Override
    public void onWifiStateChanged() {
        ClientHelper helper = KCClientActivity.getClientHelper(activity);
        if (helper.isWifiEnabled()) {
            // startScan only asks for a scan. The results come back later through
            // onScanResultsAvailable.
            helper.wifiManager.startScan();
        }
    }

    @Override
    public void onScanResultsAvailable(List<ScanResult> results) {
        // The list is cleared first so it holds only the latest scan and no duplicates from
        // earlier ones.
        KCClientActivity.getScanResults(activity).clear();
        KCClientActivity.getScanResults(activity).addAll(results);
    }
}
