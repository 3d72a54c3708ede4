/*
 * Each hotspot call is looked up by name on WifiManager through reflection and run on the
 * application context's Wi-Fi service. Any failure in the lookup, the access or the call itself
 * returns false.
 */
package app.download.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

/**
 * The portable hotspot for phones before API 26, through WifiManager's hidden access-point calls.
 */
public class WifiApHelper {

    static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean isWifiApEnabled(Context context) {
        try {
            Method method = WifiManager.class.getMethod("isWifiApEnabled");
            return (Boolean) method.invoke(wifiManager(context));
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean closeHotspot(Context context) {
        // A null config together with enabled false turns the access point off.
        return setWifiApEnabled(context, null, false);
    }

    /**
     * Opens a WPA2 hotspot with this name and password; false when the phone refuses.
     */
    public static boolean createHotspot(Context context, String ssid, String password) {
        WifiConfiguration config = new WifiConfiguration();
        // The SSID and key are passed as given, without the quotes that ClientHelper adds to its
        // client configs.
        config.SSID = ssid;
        config.preSharedKey = password;
        config.allowedKeyManagement.set(4); // WPA2_PSK, hidden in the SDK
        return setWifiApEnabled(context, config, true);
    }

    static boolean setWifiApEnabled(Context context, WifiConfiguration config, boolean enabled) {
        try {
            Method method = WifiManager.class.getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            // The boxed result is unboxed here, so a null return throws NullPointerException,
            // which the catch also turns into false.
            return (Boolean) method.invoke(wifiManager(context), config, enabled);
        } catch (Exception e) {
            return false;
        }
    }
}
