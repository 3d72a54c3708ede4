/*
 * Broadcast receiver for the receiver activity that watches two actions. A Wi-Fi network state
 * change marks the activity connected once the state is CONNECTED. A hotspot state change may
 * switch Wi-Fi on.
 */
package app.hotspot.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.weltavel.evdavik.activity.KCFileListReceiverActivity;

import app.hotspot.core.AppHelper;

public class ReceiverWifiStateReceiver extends BroadcastReceiver {
    public final KCFileListReceiverActivity owner;

    public ReceiverWifiStateReceiver(KCFileListReceiverActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // A missing network info extra is ignored. States other than CONNECTED only log and
            // never set connected back to false.
            if (networkInfo != null) {
                if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    Log.e("fffff", "===wifi状态：已开启===");
                    KCFileListReceiverActivity.setConnected(owner, true);
                } else {
                    Log.e("fffff", "===wifi状态：已关闭===");
                }
            }
        } else if (intent.getAction().equals("android.net.wifi.WIFI_AP_STATE_CHANGED")) {
            int apState = intent.getIntExtra("wifi_state", 0);
            // For 11, Wi-Fi is opened only if it is not already enabled. For 13, the receiver only
            // logs. Any other value, including the default 0 when the extra is absent, does
            // nothing.
            if (apState == 11) {
                if (!AppHelper.isWifiEnabled(owner)) {
                    AppHelper.openWifi(owner);
                }
            } else if (apState == 13) {
                Log.e("fffff", "===热点状态：已开启===");
            }
        }
    }
}
