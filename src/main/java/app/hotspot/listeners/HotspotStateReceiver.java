/*
 * Updates the server screen when the local hotspot comes up. The first opening marks the activity
 * as transferring, shows a success message and displays the device IP from the Wi-Fi DHCP info.
 * Closing the hotspot is ignored.
 */
package app.hotspot.listeners;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.weltavel.evdavik.activity.KCServerActivity;
import com.weltavel.evdavik.receiver.HotSpotBroadcaseReceiver;

public class HotspotStateReceiver extends HotSpotBroadcaseReceiver {
    public final KCServerActivity activity;
    
    public HotspotStateReceiver(KCServerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onHotspotClosed() {
        // 空实现
    }
    
    @Override
    public void onHotspotOpened() {
        // The transferring flag makes this run once; later open events change nothing while the
        // flag stays set.
        if (!KCServerActivity.isTransferring(activity)) {
            KCServerActivity.setTransferring(activity, true);
            KCServerActivity.getMsgTextView(activity).setText("成功开启热点...");
            
            WifiManager wifiManager = 
                    (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            
            String ipAddress = null;
            if (dhcpInfo != null) {
                int address = dhcpInfo.ipAddress;
                // ipAddress holds the address low byte first, so 0x0B2BA8C0 prints as
                // 192.168.43.11.
                ipAddress = ((address & 0xFF) + "." + 
                           ((address >> 8) & 0xFF) + "." + 
                           ((address >> 16) & 0xFF) + "." + 
                           (address >> 24 & 0xFF));
            }
            
            // Without DHCP info the label reads "本机ip:null".
            KCServerActivity.getIpTextView(activity).setText("本机ip:" + ipAddress);
        }
    }
}
