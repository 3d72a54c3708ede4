/*
 * Drives hotspot joining on the scan screen from a stream of Long ticks. Each tick rebuilds the
 * activity's hotspot entity from the ssid and paw query values of the result string, then looks
 * for that SSID in the latest WiFi scan. If the device is not on that network, it tries to join
 * and then cancels. If it is already on that network, it opens the host socket when the hotspot IP
 * is valid. Errors and completion also cancel through the activity.
 */
package app.hotspot.listeners;

import android.net.wifi.ScanResult;
import android.util.Log;
import android.widget.Toast;

import com.weltavel.evdavik.activity.KCScanActivity;
import com.weltavel.evdavik.bean.HotspotEntity;

import app.hotspot.core.AppHelper;
import app.download.wifi.ClientHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class HotspotSubscriber implements Observer {

    private final KCScanActivity activity;
    private final String result;

    public HotspotSubscriber(KCScanActivity activity, String result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onSubscribe(Disposable s) {
        KCScanActivity.setScanSubscription(activity, s);
    }

    @Override
    public void onNext(Object o) {
        // The tick's number is only logged and does not change the behaviour.
        Long value = (Long) o;
        Log.e("fffff", "====onNext====" + value);
        KCScanActivity.setHotspot(activity, new HotspotEntity());
        KCScanActivity.getHotspot(activity).setSsid(AppHelper.getQueryParam(result, "ssid"));
        KCScanActivity.getHotspot(activity).setPaw(AppHelper.getQueryParam(result, "paw"));
        List<ScanResult> scanResults = AppHelper.getWifiScanResults(activity);
        // A null or empty scan list, or an SSID missing from it, does nothing this tick and waits
        // for the next one.
        if (scanResults != null && !scanResults.isEmpty()) {
            // The cast needs the scan list to be an ArrayList at run time; otherwise it throws
            // ClassCastException.
            List<String> scanResultsSSID = KCScanActivity.callExtractSsids(activity, (ArrayList<ScanResult>) scanResults);
            Log.e("fffff", "===scanResultsSSID===" + scanResultsSSID);
            KCScanActivity.getHotspot(activity).setScanResults(scanResults);
            if (scanResultsSSID.contains(KCScanActivity.getHotspot(activity).getSsid())) {
                ClientHelper clientHelper = new ClientHelper(activity);
                boolean connected = clientHelper.isConnectedTo(KCScanActivity.getHotspot(activity).getSsid());
                Log.e("fffff", "===ssid===" + KCScanActivity.getHotspot(activity).getSsid() + "===wificonnect===" + connected);
                if (!connected) {
                    boolean hotpointConnected = clientHelper.connectTo(KCScanActivity.getHotspot(activity).getSsid(), KCScanActivity.getHotspot(activity).getPaw(), KCScanActivity.getHotspot(activity).getScanResults());
                    if (hotpointConnected) {
                        Log.e("fffff", "====热点连接成功====");
                    } else {
                        Log.e("fffff", "====热点连接失败====");
                        Toast.makeText(activity, "热点连接失败,请手动连接热点", Toast.LENGTH_SHORT).show();
                    }
                    // Runs whether or not the join succeeded; on failure a toast has already asked
                    // the user to join the hotspot by hand.
                    activity.cancel();
                } else {
                    // Without a valid IP no socket opens this tick.
                    if (AppHelper.isValidHotspotIp()) {
                        KCScanActivity.callConnectToHost(activity, "");
                    }
                    Log.e("fffff", "====onComplete2222====" + AppHelper.getHotspotIp());
                }
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        activity.cancel();
        Log.e("fffff", "====onError====" + t.toString());
    }

    @Override
    public void onComplete() {
        Log.e("fffff", "====onComplete====");
        activity.cancel();
    }
}
