/*
 * Broadcast receiver that only logs. It logs whether the Wi-Fi network state is connected, and
 * logs hotspot state changes for two specific values. The activity passed in is not used.
 */
package app.hotspot.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.weltavel.evdavik.activity.KCFileListActivity;

public class WifiStateReceiver extends BroadcastReceiver {
    public WifiStateReceiver(KCFileListActivity activity) {
        // 构造函数，不需要保存activity引用
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (networkInfo != null) {
                // Any state other than CONNECTED, including connecting, is logged as closed.
                if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    Log.e("fffff", "===wifi状态：已开启===");
                } else {
                    Log.e("fffff", "===wifi状态：已关闭===");
                }
            }
        } else if (action.equals("android.net.wifi.WIFI_AP_STATE_CHANGED")) {
            // A missing extra reads as 0, which matches neither value below and logs nothing.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            if (wifiState == 11) {
                Log.e("fffff", "===热点状态：已关闭===");
            } else if (wifiState == 13) {
                Log.e("fffff", "===热点状态：已开启===");
            }
        }
    }
}
