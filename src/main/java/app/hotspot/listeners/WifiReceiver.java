/*
 * WiFi broadcast handler for the scan screen that reacts only to a WiFi connection; scan results,
 * network state and AP state events are ignored.
 */
package app.hotspot.listeners;

import android.net.wifi.ScanResult;
import android.os.Message;
import android.util.Log;

import com.weltavel.evdavik.activity.KCScanActivity;
import com.weltavel.evdavik.receiver.WifiBroadcaseReceiver;

import app.hotspot.core.AppHelper;

import java.util.List;

public class WifiReceiver extends WifiBroadcaseReceiver {

    private final KCScanActivity activity;

    public WifiReceiver(KCScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWifiConnected(String ssid) {
        String hotspotIp = AppHelper.getHotspotIp();
        Log.e("fffff", "====connectedSSID====" + ssid + "====" + hotspotIp);
        // No retry is scheduled while the hotspot IP is invalid.
        if (AppHelper.isValidHotspotIp()) {
            Log.e("fffff", "====hotApIpAddress1111====" + hotspotIp);
            // A new Message is built each time, since a queued Message cannot be sent again. It
            // goes to the activity's handler after 3000 ms, carrying the retry code.
            Message m = new Message();
            m.what = KCScanActivity.getRequestCodeRetry(activity);
            m.obj = 1;
            KCScanActivity.getHandler(activity).sendMessageDelayed(m, 3000);
        }
    }

    @Override
    public void onScanResultsAvailable(List<ScanResult> results) {
    }

    @Override
    public void onNetworkStateChanged() {
    }

    @Override
    public void onWifiApStateChanged() {
    }
}
